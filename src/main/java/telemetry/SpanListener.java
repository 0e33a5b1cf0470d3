package telemetry;

/**
 * One callback per outcome of a span: it ended, or it was discarded.
 */
public interface SpanListener {
    void onSpanEnded(String spanId);

    void onSpanDiscarded(String spanId);
}
