package app.tracking;

public final class SuppressedPresentationException extends ShowFailureReason {
    /**
     * Shared instance with a fixed message; it carries no per-use details.
     */
    public static final SuppressedPresentationException SUPPRESSED_PRESENTATION = new SuppressedPresentationException();

    private SuppressedPresentationException() {
        super("PresentationDelegate suppressed the presentation from being shown.");
    }
}
