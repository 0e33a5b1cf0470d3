/*
 * View group that lends pooled ripple views to keys. acquire returns the view a key already holds,
 * then tries availableRipples, then either adds a view or reuses the one at nextIndex after
 * disposing its owner. release disposes the key and returns its view to availableRipples.
 */
package app.ripple;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pool of ripple views that are recycled between keys
 */
public final class RippleContainer extends ViewGroup {
    private final int maxRipples = 5;
    private final List<RippleView> ripples = new ArrayList<>();
    private final List<RippleView> availableRipples = new ArrayList<>();
    private final RippleOwnerMap rippleMap = new RippleOwnerMap();
    private int nextIndex;

    public RippleContainer(Context context) {
        super(context);
        // Lets the ripple views draw outside this container's bounds.
        setClipChildren(false);
        // add one ripple by default
        RippleView rippleView = new RippleView(context);
        addView(rippleView);
        ripples.add(rippleView);
        availableRipples.add(rippleView);
        // The default view already occupies index 0, so the next slot starts at 1.
        nextIndex++;
        setTag(n0.e_2.I, Boolean.TRUE);
    }

    /**
     * Release ripple view back to the pool
     */
    public final void release(RippleKey rippleKey) {
        // The key is disposed even when it holds no view.
        rippleKey.dispose();
        RippleView rippleView = rippleMap.getRipple(rippleKey);
        if (rippleView != null) {
            rippleView.reset();
            rippleMap.remove(rippleKey);
            availableRipples.add(rippleView);
        }
    }

    /**
     * Acquire ripple view from the pool
     */
    public final RippleView acquire(RippleKey forKey) {
        RippleView ripple = rippleMap.getRipple(forKey);
        if (ripple != null) {
            return ripple;
        }

        ripple = (RippleView) qk.r_2.F(availableRipples);
        if (ripple == null) {
            if (nextIndex > qk.r_2.l(ripples)) {
                ripple = new RippleView(getContext());
                this.addView(ripple);
                ripples.add(ripple);
            } else {
                ripple = ripples.get(nextIndex);
                RippleKey usedRippleKey = rippleMap.getOwner(ripple);
                if (usedRippleKey != null) {
                    usedRippleKey.dispose();
                    rippleMap.remove(usedRippleKey);
                    ripple.reset();
                }
            }
            // Advances only when a view was added or reused, wrapping after maxRipples - 1: with
            // 5, index 4 goes back to 0.
            nextIndex = nextIndex < maxRipples - 1 ? nextIndex + 1 : 0;
        }
        // Registers the pairing in both directions so a later reuse can find and dispose this key.
        rippleMap.put(forKey, ripple);
        return ripple;
    }

    /** No-op. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {}

    /** No-op. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports zero size, so the container takes no layout space.
        setMeasuredDimension(0, 0);
    }
}
