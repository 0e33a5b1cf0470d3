package tasks;

/**
 * A running service call registered with UserContext under a screen's tag: it hands its result to
 * the callback UserContext delivers, and hears when its in-progress state changes.
 */
public interface ServiceListener {
    void onResponse(ApiCallback callback);

    void onStateChanged();
}
