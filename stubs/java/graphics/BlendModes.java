/*
 * Stand-in for the UI toolkit's blend mode conversion (Compose, which is not in the build): the
 * Android BlendMode of a blend mode number, numbered in the order of android.graphics.BlendMode, as
 * graphics/PaintBlender asks for it.
 */
package graphics;

import android.graphics.BlendMode;

final class BlendModes {
    private BlendModes() {
    }

    static BlendMode toBlendMode(int blendMode) {
        return BlendMode.values()[blendMode];
    }
}
