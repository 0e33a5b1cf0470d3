package app.tracking;

/**
 * T must extend BaseBuilder, so getPresentable always yields a builder subtype bound to this
 * presentation.
 */
public interface Presentation<T extends BaseBuilder<?>> {

    /** Returns the Presentable object bound to this Presentation instance. */
    T getPresentable();

    /** Shows the presentable. */
    void show();

    /** Dismisses the presentation. */
    void dismiss();


    /** The current state of the presentation Activity. */
    enum PresentationState {

        /** Indicates that the activity is currently visible. */
        VISIBLE,

        /** Indicates that the activity is currently suspended in the background. */
        HIDDEN,

        /** Indicates when there is no activity currently attached to this presentation. */
        DETACHED
    }
}
