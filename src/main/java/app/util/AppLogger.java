/*
 * Wraps android.util.Log so that messages are written only when BrirenixApplication reports a
 * non-release build. Each level method cuts the tag to at most maxTagLength characters, then asks
 * Log.isLoggable for that tag and level, so the device's per-tag log setting also filters output.
 * The debug, error and exception methods forward unchanged to logDebug, logError and
 * logErrorWithThrowable.
 */
package app.util;

import android.util.Log;

import au.com.brirenix.mobile.domain.BrirenixApplication;

public class AppLogger {

    // Log tag must be 23 characters or less (see docs for Log util)
    private static int maxTagLength = 23;

    public static void logDebug(String logTag, String message) {
        if (!BrirenixApplication.isReleaseBuild()) {
            // A 30-character tag becomes its first 23 characters, and a shorter tag is kept whole;
            // a null tag throws NullPointerException here.
            logTag = logTag.substring(0, logTag.length() <= maxTagLength ? logTag.length() : maxTagLength);
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, message);
            }
        }
    }

    public static void logError(String logTag, String message) {
        if (!BrirenixApplication.isReleaseBuild()) {
            logTag = logTag.substring(0, logTag.length() <= maxTagLength ? logTag.length() : maxTagLength);
            if (logTag.length() > maxTagLength) {
                logTag = logTag.substring(0, maxTagLength);
            }
            if (Log.isLoggable(logTag, Log.ERROR)) {
                Log.e(logTag, message);
            }
        }
    }

    /**
     * Uses the same build gate and tag cut as logError, and passes the throwable to Log.e so its
     * stack trace is written after the message.
     */
    public static void logErrorWithThrowable(String logTag, String message, Throwable throwable) {
        if (!BrirenixApplication.isReleaseBuild()) {
            logTag = logTag.substring(0, logTag.length() <= maxTagLength ? logTag.length() : maxTagLength);
            if (Log.isLoggable(logTag, Log.ERROR)) {
                Log.e(logTag, message, throwable);
            }
        }
    }

    public static void logInfo(String logTag, String message) {
        // Unlike the other levels, a null message is dropped here before the tag is touched.
        if (!BrirenixApplication.isReleaseBuild() && message != null) {
            logTag = logTag.substring(0, logTag.length() <= maxTagLength ? logTag.length() : maxTagLength);
            if (Log.isLoggable(logTag, Log.INFO)) {
                Log.i(logTag, message);
            }
        }
    }

    public static void logWarning(String logTag, String message) {
        if (!BrirenixApplication.isReleaseBuild()) {
            logTag = logTag.substring(0, logTag.length() <= maxTagLength ? logTag.length() : maxTagLength);
            if (Log.isLoggable(logTag, Log.WARN)) {
                Log.w(logTag, message);
            }
        }
    }

    /** The forms other callers use for the loggers above. */
    public static void debug(String logTag, String message) {
        logDebug(logTag, message);
    }

    public static void error(String logTag, String message) {
        logError(logTag, message);
    }

    public static void exception(String logTag, String message, Throwable throwable) {
        logErrorWithThrowable(logTag, message, throwable);
    }
}
