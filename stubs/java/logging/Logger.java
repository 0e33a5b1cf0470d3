/*
 * Stand-in for the chat SDK's logger (not served), written to android.util.Log: the shared
 * instance Java callers go through (util3/ViewUtils, app/http/errors) and the calls Kotlin callers
 * make on the class (telemetry, app/items, app/preview): debug, info, warn and error lines (the
 * short forms d, i, w, e too; a failure line carries its errors.ErrorCode, an info line may carry
 * its LogTag area), and mask, which hides a value (a credential, a pin) before it is logged.
 * The SDK copy also names it app.logging.Logger and ze.Logger.
 */
package logging;

import android.util.Log;

import errors.ErrorCode;

public final class Logger {
    public static final Logger instance = new Logger();

    private Logger() {
    }

    public static void w(String tag, String message, Throwable error) {
        Log.w(tag, message, error);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, LogTag area, String message) {
        Log.i(tag, area + ": " + message);
    }

    public static void warning(String tag, ErrorCode code, String message) {
        Log.w(tag, code + ": " + message);
    }

    public static void error(String tag, ErrorCode code, String message, Throwable error) {
        Log.e(tag, code + ": " + message, error);
    }

    public static void e(String tag, ErrorCode code, String message, Throwable error) {
        Log.e(tag, code + ": " + message, error);
    }

    /** The value with every character but the last four hidden. */
    public static String mask(String value) {
        if (value == null || value.length() <= 4) {
            return "****";
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < value.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(value.substring(value.length() - 4)).toString();
    }
}
