package app.items;

import otlp.SpanData;

import java.util.List;

/**
 * Delivers the whole list of finished spans in one call.
 */
public interface SpanExporter {
    void export(List<SpanData> spans);
}
