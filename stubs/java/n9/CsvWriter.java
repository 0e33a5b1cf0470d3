/*
 * Stand-in for the marketing SDK's log facade (not served): the trace/debug/warning calls that
 * analytics/timer makes, written to android.util.Log as "<extension>/<source>".
 */
package n9;

import android.util.Log;

public final class CsvWriter {
    private CsvWriter() {
    }

    public static void trace(String extension, String source, String format, Object... params) {
        Log.v(extension + "/" + source, String.format(format, params));
    }

    public static void debug(String extension, String source, String format, Object... params) {
        Log.d(extension + "/" + source, String.format(format, params));
    }

    public static void warning(String extension, String source, String format, Object... params) {
        Log.w(extension + "/" + source, String.format(format, params));
    }
}
