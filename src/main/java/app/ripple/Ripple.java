/*
 * Caches ripple instances in a composer and picks animation specs by interaction type.
 * rememberRipple fills defaulted arguments from the bits of defaults and wraps the color with
 * x2_2.j. It reuses the cached RippleInstance unless the bounded or radius key changed; color is
 * not part of that key.
 */
package app.ripple;

import b0.h3_2;
import b0.x2_2;

import s.r0_2;
import s.x_2;

import graphics.t_2;

public final class Ripple {
    private static final r0_2<Float> fadeSpec = new r0_2<>(15, 0, x_2.d(), 2, null);

    private static final s.h_2<Float> selectPressSpec(v.j_2 interaction) {
        // v.d_2 and v.b_2 get a new spec with 45; v.g_2 and any other interaction share fadeSpec
        // with 15.
        return interaction instanceof v.g_2 ? fadeSpec
                : interaction instanceof v.d_2 ? new r0_2<>(45, 0, x_2.d(), 2, null)
                : interaction instanceof v.b_2 ? new r0_2<>(45, 0, x_2.d(), 2, null) : fadeSpec;
    }

    private static final s.h_2<Float> selectHoverSpec(v.j_2 interaction) {
        // Only v.b_2 gets the longer spec with 150; everything else uses fadeSpec.
        return interaction instanceof v.g_2 ? fadeSpec
                : interaction instanceof v.d_2 ? fadeSpec
                : interaction instanceof v.b_2 ? new r0_2<>(150, 0, x_2.d(), 2, null) : fadeSpec;
    }

    public static final t.g_2 rememberRipple(boolean bounded, float radius, long color, b0.l_2 composer,
            int changed, int defaults) {
        composer.e(1635163520);
        // Each set bit of defaults replaces the passed value: 1 for bounded, 2 for radius, 4 for
        // color. For example, defaults 5 resets bounded and color but keeps radius.
        if ((defaults & 1) != 0) {
            bounded = true;
        }
        if ((defaults & 2) != 0) {
            radius = u1.h_2.w.a();
        }
        if ((defaults & 4) != 0) {
            color = t_2.b.e();
        }
        if (b0.o_2.H()) {
            b0.o_2.S(1635163520, changed, -1, "androidx.compose.material.ripple.rememberRipple (Ripple.kt:80)");
        }
        h3_2 rippleColor = x2_2.j(t_2.g(color), composer, changed >> 6 & 0xe);
        Boolean boundedKey = bounded;
        u1.h_2 radiusKey = u1.h_2.h(radius);
        composer.e(511388516);
        boolean invalid = composer.P(boundedKey) | composer.P(radiusKey);
        Object cached = composer.f();
        // A new instance is built on a key change or when the slot still holds b0.l_2.a.a(), and
        // is then stored with composer.F.
        if (invalid || cached == b0.l_2.a.a()) {
            cached = new RippleInstance(bounded, radius, rippleColor, null);
            composer.F(cached);
        }
        composer.L();
        RippleInstance ripple = (RippleInstance) cached;
        if (b0.o_2.H()) {
            b0.o_2.R();
        }
        composer.L();
        return ripple;
    }

    public static final s.h_2 pressSpecFor(v.j_2 interaction) {
        return selectPressSpec(interaction);
    }

    public static final s.h_2 hoverSpecFor(v.j_2 interaction) {
        return selectHoverSpec(interaction);
    }
}
