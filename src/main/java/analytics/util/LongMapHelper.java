package analytics.util;

import java.util.Map;

/** A wrapper class of MapReader. */
public final class LongMapHelper {
    public static final long findLongValue(final Map<String, ? extends Object> contextData, final String[] path) {
        // A null map gives -1 without calling MapReader.
        return contextData == null ? -1L : MapReader.getLong(contextData, path);
    }
}
