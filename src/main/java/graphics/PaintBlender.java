/*
 * Stateless singleton that converts an int blend mode through BlendModes.toBlendMode and sets it
 * on the given Paint.
 */
package graphics;

import android.graphics.Paint;

public final class PaintBlender {
    public static final PaintBlender INSTANCE = new PaintBlender();

    private PaintBlender() {
    }

    public final void applyBlendMode(Paint paint, int blendMode) {
        paint.setBlendMode(BlendModes.toBlendMode(blendMode));
    }
}
