/*
 * Ripple theme singleton that derives both its color and its alpha from one fixed color value,
 * always taking the light-theme path. Each method opens a composer group, calls b0.o_2.S and
 * b0.o_2.R only when b0.o_2.H() is true, and closes the group before returning.
 */
package app.ripple;

import graphics.t_2;

final class DebugRippleTheme implements RippleTheme {
    public static final DebugRippleTheme INSTANCE = new DebugRippleTheme();

    private DebugRippleTheme() {}

    @Override
    public long defaultColor(b0.l_2 composer, int changed) {
        composer.e(2042140174);
        if (b0.o_2.H()) {
            b0.o_2.S(2042140174, changed, -1,
                    "androidx.compose.material.ripple.DebugRippleTheme.defaultColor (RippleTheme.kt:214)");
        }
        // Passing true for lightTheme makes calculateColor return the color unchanged.
        long color = RippleTheme.Default.calculateColor(t_2.b.a(), true);
        if (b0.o_2.H()) {
            b0.o_2.R();
        }
        composer.L();
        return color;
    }

    @Override
    public RippleAlpha rippleAlpha(b0.l_2 composer, int changed) {
        composer.e(-1629816343);
        if (b0.o_2.H()) {
            b0.o_2.S(-1629816343, changed, -1,
                    "androidx.compose.material.ripple.DebugRippleTheme.rippleAlpha (RippleTheme.kt:217)");
        }
        RippleAlpha rippleAlpha = RippleTheme.Default.calculateRippleAlpha(t_2.b.a(), true);
        if (b0.o_2.H()) {
            b0.o_2.R();
        }
        composer.L();
        return rippleAlpha;
    }
}
