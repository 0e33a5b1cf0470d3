package app.tracking;

/**
 * T must extend Presentable, so getPresentable always yields a presentable subtype bound to this
 * presentation.
 */
public interface Presentation<T extends Presentable<?>> {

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
