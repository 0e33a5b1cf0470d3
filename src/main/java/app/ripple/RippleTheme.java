/*
 * Contract for supplying a ripple color and alpha during composition. Companion holds the default
 * calculations, keyed on content luminance and theme lightness.
 */
package app.ripple;

import graphics.t_2;
import graphics.v_2;

public interface RippleTheme {
    Companion Default = Companion.INSTANCE;

    long defaultColor(b0.l_2 composer, int changed);

    RippleAlpha rippleAlpha(b0.l_2 composer, int changed);

    final class Companion {
        static final Companion INSTANCE = new Companion();

        private Companion() {}

        public final long calculateColor(long contentColor, boolean lightTheme) {
            float luminance = v_2.e(contentColor);
            // In a dark theme, content with luminance under 0.5 is replaced by t_2.b.f();
            // otherwise the content color is kept.
            return !lightTheme && luminance < 0.5 ? t_2.b.f() : contentColor;
        }

        public final RippleAlpha calculateRippleAlpha(long contentColor, boolean lightTheme) {
            // Light themes choose high or low contrast alpha by luminance above 0.5; dark themes
            // ignore the color.
            return lightTheme
                    ? v_2.e(contentColor) > 0.5
                            ? RippleAlphaDefaults.getLightThemeHighContrastRippleAlpha()
                            : RippleAlphaDefaults.getLightThemeLowContrastRippleAlpha()
                    : RippleAlphaDefaults.getDarkThemeRippleAlpha();
        }
    }
}
