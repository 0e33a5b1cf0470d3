/*
 * Show failure when the PresentationDelegate suppressed the presentation; the private constructor
 * leaves SUPPRESSED_PRESENTATION its only instance.
 */
package app.tracking;

public final class SuppressedPresentation extends ShowFailureReason {
    public static final SuppressedPresentation SUPPRESSED_PRESENTATION = new SuppressedPresentation();

    private SuppressedPresentation() {
        super("PresentationDelegate suppressed the presentation from being shown.");
    }
}
