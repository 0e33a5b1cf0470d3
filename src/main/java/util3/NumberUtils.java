/*
 * Narrows a long to an int by cast, keeping only the low 32 bits, so 4294967297L becomes 1.
 */
package util3;

public final class NumberUtils {
    public static final int toInt(long value) {
        return (int)value;
    }
}
