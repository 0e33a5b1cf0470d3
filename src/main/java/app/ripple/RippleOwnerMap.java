/*
 * Keeps two maps in step so a key finds its view and a view finds its key.
 */
package app.ripple;

import java.util.LinkedHashMap;
import java.util.Map;

final class RippleOwnerMap {
    private final Map<RippleKey, RippleView> ownerToRipple = new LinkedHashMap<>();
    private final Map<RippleView, RippleKey> rippleToOwner = new LinkedHashMap<>();

    public RippleOwnerMap() {}

    /**
     * The reverse entry is looked up through the key first, so it must be removed before the
     * forward entry.
     */
    public final void remove(RippleKey rippleKey) {
        RippleView rippleView = ownerToRipple.get(rippleKey);
        if (rippleView != null) {
            rippleToOwner.remove(rippleView);
        }
        ownerToRipple.remove(rippleKey);
    }

    /**
     * Callers clear any previous pairing before put, as RippleContainer does when it reuses a
     * view.
     */
    public final void put(RippleKey rippleKey, RippleView rippleView) {
        ownerToRipple.put(rippleKey, rippleView);
        rippleToOwner.put(rippleView, rippleKey);
    }

    public final RippleKey getOwner(RippleView rippleView) {
        return rippleToOwner.get(rippleView);
    }

    public final RippleView getRipple(RippleKey rippleKey) {
        return ownerToRipple.get(rippleKey);
    }
}
