/*
 * Holds one span's identity, timing and attributes; end and discard don't change the span
 * themselves but pass its spanId to the listener, which decides whether to record or drop it.
 */
package telemetry

import okhttp3.internal.toImmutableList
import otlp.AnyValue
import otlp.KeyValue

internal class TraceSpan(
    val name: String,
    val startTime: Long,
    val spanId: String,
    val traceId: String,
    var endTime: Long?,
    val kind: Int,
    val parentSpanId: String?,
    attributes: List<KeyValue>,
    private val listener: SpanListener?
) {

    /**
     * Copied so that later addAttribute calls don't alter the caller's list.
     */
    private val attributes: MutableList<KeyValue> = attributes.toMutableList()

    fun addAttribute(key: TelemetryAttribute, value: String) {
        attributes.add(KeyValue(key.value, AnyValue.StringValue(value)))
    }

    fun discard(){
        listener?.onSpanDiscarded(spanId)
    }

    fun end() {
        listener?.onSpanEnded(spanId)
    }

    fun getAttributes(): List<KeyValue> {
        return attributes.toImmutableList()
    }
}
