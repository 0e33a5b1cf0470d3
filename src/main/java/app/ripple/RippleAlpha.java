/*
 * Immutable value holding four alpha levels, one per interaction state, with value equality.
 */
package app.ripple;

public final class RippleAlpha {
    private final float draggedAlpha;
    private final float focusedAlpha;
    private final float hoveredAlpha;
    private final float pressedAlpha;

    /**
     * Arguments are stored exactly as given, with no range check.
     */
    public RippleAlpha(float draggedAlpha, float focusedAlpha, float hoveredAlpha, float pressedAlpha) {
        this.draggedAlpha = draggedAlpha;
        this.focusedAlpha = focusedAlpha;
        this.hoveredAlpha = hoveredAlpha;
        this.pressedAlpha = pressedAlpha;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RippleAlpha)) {
            return false;
        }
        RippleAlpha other = (RippleAlpha) o;
        // Fields are compared with primitive ==, in declaration order, stopping at the first
        // mismatch.
        if (!(draggedAlpha == other.draggedAlpha)) {
            return false;
        }
        if (!(focusedAlpha == other.focusedAlpha)) {
            return false;
        }
        if (!(hoveredAlpha == other.hoveredAlpha)) {
            return false;
        }
        return pressedAlpha == other.pressedAlpha;
    }

    @Override
    public int hashCode() {
        // Folds the four float hashes with multiplier 31, in the same field order that equals
        // uses. For example, all-zero fields give 0, since Float.hashCode(0f) is 0.
        return ((Float.hashCode(draggedAlpha) * 31 + Float.hashCode(focusedAlpha)) * 31
                + Float.hashCode(hoveredAlpha)) * 31 + Float.hashCode(pressedAlpha);
    }

    @Override
    public String toString() {
        // Lists each field by name, so values 0.1, 0.2, 0.3 and 0.4 print as
        // RippleAlpha(draggedAlpha=0.1, focusedAlpha=0.2, hoveredAlpha=0.3, pressedAlpha=0.4).
        return "RippleAlpha(draggedAlpha=" + draggedAlpha + ", focusedAlpha=" + focusedAlpha + ", hoveredAlpha="
                + hoveredAlpha + ", pressedAlpha=" + pressedAlpha + ")";
    }

    public final float getDraggedAlpha() {
        return draggedAlpha;
    }

    public final float getFocusedAlpha() {
        return focusedAlpha;
    }

    public final float getHoveredAlpha() {
        return hoveredAlpha;
    }

    public final float getPressedAlpha() {
        return pressedAlpha;
    }
}
