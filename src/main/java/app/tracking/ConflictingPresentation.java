/*
 * Show failure while a conflicting presentation is visible; CONFLICTING_PRESENTATION is its only
 * instance.
 */
package app.tracking;

public final class ConflictingPresentation extends ShowFailureReason {
    public static final ConflictingPresentation CONFLICTING_PRESENTATION = new ConflictingPresentation();

    private ConflictingPresentation() {
        super("Conflicting presentation is visible.");
    }
}
