package graphics;

public final class ColorKt {
    // Packs both floats' raw bits into one long: red in the high 32 bits, green in the low 32 bits.
    public static final long fromRawFloats(float red, float green) {
        long redBits = Float.floatToRawIntBits(red);
        // Masking green stops its sign bits from spilling into red's high half.
        return androidx.compose.ui.graphics.g_2.c(Float.floatToRawIntBits(green) & 0xffffffffL | redBits << 32);
    }
}
