/*
 * Dismiss failure for a presentable already dismissed; ALREADY_DISMISSED is its only instance.
 */
package app.tracking;

public final class AlreadyDismissed extends DismissFailureReason {
    public static final AlreadyDismissed ALREADY_DISMISSED = new AlreadyDismissed();

    private AlreadyDismissed() {
        super("Presentable is already dismissed.");
    }
}
