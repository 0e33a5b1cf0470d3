package app.tracking;

public final class AlreadyDismissedException extends DismissFailureReason {
    /**
     * The one shared instance; the private constructor prevents any other from being created.
     */
    public static final AlreadyDismissedException ALREADY_DISMISSED = new AlreadyDismissedException();

    private AlreadyDismissedException() {
        super("Presentable is already dismissed.");
    }
}
