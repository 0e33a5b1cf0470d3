/*
 * Dismiss failure with no activity to detach from; NO_ACTIVITY_TO_DETACH is its only instance.
 */
package app.tracking;

public final class NoActivityToDetach extends DismissFailureReason {
    public static final NoActivityToDetach NO_ACTIVITY_TO_DETACH = new NoActivityToDetach();

    private NoActivityToDetach() {
        super("No activity available to detach from.");
    }
}
