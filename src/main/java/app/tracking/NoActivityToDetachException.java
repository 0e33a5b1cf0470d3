package app.tracking;

public final class NoActivityToDetachException extends DismissFailureReason {
    /**
     * The one shared instance; the private constructor prevents creating others.
     */
    public static final NoActivityToDetachException NO_ACTIVITY_TO_DETACH = new NoActivityToDetachException();

    private NoActivityToDetachException() {
        super("No activity available to detach from.");
    }
}
