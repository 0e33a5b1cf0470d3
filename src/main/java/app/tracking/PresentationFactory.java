package app.tracking;

/** Factory interface for creating Presentation instances. */
public interface PresentationFactory {

    /** Returns a new Presentation instance. */
    <T extends Presentable<T>> Presentation<T> createPresentation(T presentable, PresentationContext context);
}
