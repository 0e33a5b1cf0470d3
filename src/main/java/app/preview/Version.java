/*
 * fromOrdinal maps 0 to NONE and 1 to VERSION_1; any other number, such as 7 or -1, also gives
 * VERSION_1.
 */
package app.preview;

public enum Version {
    NONE,
    VERSION_1;

    // Cached result of values()
    private static final Version[] VALUES = values();

    public static Version fromOrdinal(int ordinal) {
        if (ordinal >= 0 && ordinal < VALUES.length) {
            return VALUES[ordinal];
        }
        return Version.VERSION_1; // Default fallback
    }
}
