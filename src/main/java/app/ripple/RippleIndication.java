/*
 * Base indication that forwards interactions and drawing to its own RippleIndicationDelegate,
 * built from the bounded flag and alpha state. Subclasses supply only the start and end handlers
 * for v.p_2 presses.
 */
package app.ripple;

import b0.h3_2;

import ml.j0_2;

public abstract class RippleIndication implements t.h_2 {
    private final RippleIndicationDelegate delegate;

    public RippleIndication(boolean isBounded, h3_2<RippleAlpha> rippleAlpha) {
        delegate = new RippleIndicationDelegate(isBounded, rippleAlpha);
    }

    public abstract void onInteractionStart(v.p_2 press, j0_2 scope);

    public abstract void onInteractionEnd(v.p_2 press);

    public final void onInteraction(v.j_2 interaction, j0_2 scope) {
        delegate.handleInteraction(interaction, scope);
    }

    public final void draw(v0.f_2 scope, float radius, long color) {
        delegate.draw(scope, radius, color);
    }
}
