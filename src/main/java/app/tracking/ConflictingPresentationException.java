package app.tracking;

public final class ConflictingPresentationException extends ShowFailureReason {
    /**
     * Only instance; the private constructor stops any other from being made.
     */
    public static final ConflictingPresentationException CONFLICTING_PRESENTATION = new ConflictingPresentationException();

    private ConflictingPresentationException() {
        super("Conflicting presentation is visible.");
    }
}
