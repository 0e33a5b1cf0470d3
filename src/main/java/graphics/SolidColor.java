/*
 * Brush holding one packed long color; applyTo writes it into the paint, folding the draw alpha
 * into the color itself.
 */
package graphics;

/**
 * A [Brush] that draws a single color [value].
 */
public final class SolidColor extends Brush {
    private long value;

    @Override
    public void applyTo(long size, PayAnyoneDetails p, float alpha) {
        // Paint alpha is reset to 1 so the fade is carried only by the color; for example, color
        // alpha 0.8 drawn with alpha 0.5 yields color alpha 0.4.
        p.setAlpha(1.0f);
        p.setColor(alpha == 1.0f ? value : CsvWriter.copy(value, CsvWriter.getAlpha(value) * alpha, 0.0f, 0.0f, 0.0f, 14, (Object) null));
        // A solid color drops any filter left on the paint, clearing it only when one is set.
        if (p.getColorFilter() != null) {
            p.setColorFilter(null);
        }
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SolidColor)) {
            return false;
        }
        if (!CsvWriter.equalsColor(this.value, ((SolidColor) other).value)) {
            return false;
        }
        return true;
    }

    public final long getValue() {
        return this.value;
    }

    public int hashCode() {
        return CsvWriter.hashOf(this.value);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SolidColor(value=");
        sb.append(CsvWriter.toStringOf(this.value));
        sb.append(')');
        return sb.toString();
    }

    protected SolidColor(long value) {
        super(null);
        this.value = value;
    }
}
