package app.items;

import otlp.SpanData;

import java.util.List;

/**
 * Delivers the whole list of finished spans in one call.
 */
public interface ItemsCallback {
    void onItems(List<SpanData> items);
}
