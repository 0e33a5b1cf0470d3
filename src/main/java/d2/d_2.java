/*
 * An abstract f_2 subclass. a(...) calls a.c(position, g), and when g[1] is zero it clears h and
 * returns g[2]. The nested a_2 rotates a view by that value plus the direction angle of (dx, dy).
 */
package d2;

import android.view.View;

import chart.f_2;

public abstract class d_2 extends f_2 {

    public float a(float position, long time, View view, z1.c_2 cache) {
        a.c(position, this.g);
        float[] values = this.g;
        float rate = values[1];
        if (rate == 0.0F) {
            h = false;
            return values[2];
        }
        if (Float.isNaN(j)) {
            throw null;
        }
        long elapsed = time - i;
        j = (float) ((j + elapsed * 1e-09 * rate) % 1.0);
        throw null;
    }

    public abstract boolean b(View view, float position, long time, z1.c_2 cache);

    /**
     * Rotates the view to follow the direction given by dx and dy.
     */
    public static class a_2 extends d_2 {

        public boolean c(View view, z1.c_2 cache, float position, long time,
                double dx, double dy) {
            // atan2(dy, dx) is measured counterclockwise from +x in radians. For example, dx = 0
            // and dy = 1 gives 90 degrees, which is added to the value from a(...).
            view.setRotation(a(position, time, view, cache) + (float) Math.toDegrees(Math.atan2(dy, dx)));
            return h;
        }

        @Override
        public boolean b(View view, float position, long time, z1.c_2 cache) {
            return h;
        }
    }
}
