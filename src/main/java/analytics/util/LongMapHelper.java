package analytics.util;

import java.util.Map;

/** A wrapper class of ActionHandler. */
public final class LongMapHelper {
    public static final long findLongValue(final Map<String, ? extends Object> contextData, final String[] path) {
        // A null map gives -1 without calling ActionHandler.
        return contextData == null ? -1L : ActionHandler.getLong(contextData, path);
    }
}
