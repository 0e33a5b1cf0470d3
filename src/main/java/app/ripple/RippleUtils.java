package app.ripple;

public final class RippleUtils {
    private static final float padding = u1.h_2.k(10);

    /**
     * Calculate ripple end radius: half the diagonal of the size, plus padding when bounded
     */
    public static final float computeRippleRadius(u1.d_2 density, boolean bounded, long size) {
        float boundedRadius = s0.f_2.m(s0.g_2.a(s0.l_2.i(size), s0.l_2.g(size))) / 2.0F;
        return bounded ? boundedRadius + density.p0(padding) : boundedRadius;
    }

    /**
     * Radius as 30% of the larger dimension of the size, without padding
     */
    public static final float getRadiusForSize(long size) {
        return Math.max(s0.l_2.i(size), s0.l_2.g(size)) * 0.3F;
    }
}
