/*
 * Stand-in for the marketing SDK core's log facade (not served): the one log call that
 * analytics/util/HashUtils makes, written to android.util.Log as "<extension>/<source>".
 */
package core;

import android.util.Log;

public final class CsvWriter {
    private CsvWriter() {
    }

    public static void log(String extension, String source, String message) {
        Log.w(extension + "/" + source, message);
    }
}
