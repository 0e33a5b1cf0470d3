package app.tracking;

public final class NoAttachableActivityException extends ShowFailureReason {
    /**
     * Single reused instance with a fixed message and no extra details.
     */
    public static final NoAttachableActivityException NO_ATTACHABLE_ACTIVITY = new NoAttachableActivityException();

    private NoAttachableActivityException() {
        super("No attachable activity available.");
    }
}
