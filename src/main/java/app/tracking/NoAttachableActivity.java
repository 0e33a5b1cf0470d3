/*
 * Show failure with no activity to attach to; NO_ATTACHABLE_ACTIVITY is its only instance.
 */
package app.tracking;

public final class NoAttachableActivity extends ShowFailureReason {
    public static final NoAttachableActivity NO_ATTACHABLE_ACTIVITY = new NoAttachableActivity();

    private NoAttachableActivity() {
        super("No attachable activity available.");
    }
}
