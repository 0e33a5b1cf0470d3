/*
 * Helpers for scaling a color's alpha and for substituting a lazily supplied fallback when a float
 * is NaN.
 */
package graphics.util;

import bl.a_2;

import graphics.CsvWriter;

public final class AlphaUtils {
    public static final long multiplyAlpha(long color, float alpha) {
        // NaN or any alpha of 1 and above returns the color unchanged, so alpha above 1 cannot
        // raise opacity; 0.5 on a color with alpha 0.6 gives 0.3.
        return (Float.isNaN(alpha) || alpha >= 1.0f) ? color : CsvWriter.copy(color, CsvWriter.getAlpha(color) * alpha, 0.0f, 0.0f, 0.0f, 14, (Object) null);
    }

    public static final float valueOrDefault(float value, a_2 fallback) {
        return resolveNaN(value, fallback);
    }

    // Uses the fallback's value only when value is NaN.
    private static final float resolveNaN(float value, a_2<Float> fallback) {
        return Float.isNaN(value) ? ((Number) fallback.invoke()).floatValue() : value;
    }
}
