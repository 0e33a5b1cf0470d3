/*
 * Stand-in for the marketing SDK's map reader (not served): getLong, the one member that
 * LongMapHelper calls. It follows the path through nested maps and gives -1 where the path
 * ends early or its value is no number.
 */
package analytics.util;

import java.util.Map;

final class MapReader {
    private MapReader() {
    }

    static long getLong(Map<String, ?> map, String[] path) {
        Object value = map;
        for (String key : path) {
            if (!(value instanceof Map)) return -1L;
            value = ((Map<?, ?>) value).get(key);
        }
        return value instanceof Number ? ((Number) value).longValue() : -1L;
    }
}
