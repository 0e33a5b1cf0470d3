/*
 * Stand-in for the marketing SDK's log facade, Log (not served): the trace/debug/warning calls that
 * analytics/timer makes, written to android.util.Log as "<extension>/<source>".
 */
package n9;

public final class Log {
    private Log() {
    }

    public static void trace(String extension, String source, String format, Object... params) {
        android.util.Log.v(extension + "/" + source, String.format(format, params));
    }

    public static void debug(String extension, String source, String format, Object... params) {
        android.util.Log.d(extension + "/" + source, String.format(format, params));
    }

    public static void warning(String extension, String source, String format, Object... params) {
        android.util.Log.w(extension + "/" + source, String.format(format, params));
    }
}
