package app.tracking;

/**
 * Delegate interface for a dismission warning.
 */
public interface DismissGuard {

    /** Called when the Presentation is about to be dismissed. */
    boolean canDismiss(Presentation<?> presentation);
}
