/*
 * Caches CsvWriter.Companion.getDefault() once at class initialization and returns that same long
 * on every call.
 */
package graphics;

public final class ColorDefaults {
    private static final long defaultColor = CsvWriter.Companion.getDefault();

    public static final long getDefaultColor() {
        return defaultColor;
    }
}
