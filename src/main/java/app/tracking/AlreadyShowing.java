/*
 * Show failure for a presentable already shown; ALREADY_SHOWING is its only instance.
 */
package app.tracking;

public final class AlreadyShowing extends ShowFailureReason {
    public static final AlreadyShowing ALREADY_SHOWING = new AlreadyShowing();

    private AlreadyShowing() {
        super("Presentable is already being shown.");
    }
}
