package app.tracking;

/**
 * The self-bounded T gives each callback a Presentation typed to the exact presentable subclass,
 * without casts.
 */
public interface PresentationDelegate<T extends Presentable<T>> {

    /** Called when a Presentation is about to be shown. */
    void onPresenting(Presentation<T> presentation);

    /** Called when a Presentation is about to be dismissed. */
    void onDismissing(Presentation<T> presentation);

    /** Called should an error occur when presenting. */
    void onPresentationError(Presentation<T> presentation, PresentationError error);
}
