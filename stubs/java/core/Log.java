/*
 * Stand-in for the marketing SDK core's log facade, Log (not served): the one log call that
 * analytics/util/HashUtils makes, written to android.util.Log as "<extension>/<source>".
 */
package core;

public final class Log {
    private Log() {
    }

    public static void log(String extension, String source, String message) {
        android.util.Log.w(extension + "/" + source, message);
    }
}
