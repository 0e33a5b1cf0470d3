/*
 * Stand-in for the chat vendor SDK's OTLP trace model (the SDK is served by no registry): the
 * attributes, resource, spans and export request that telemetry/TraceManager, TraceUtils,
 * SpanCollector and app/http/errors/HttpHandler build, with the fields they name. The SDK copy
 * also names them tracing.Resource, tracing.Span, tracing.TrackingParam and content.ListItem.
 * app/items/OtlpHttpExporter writes an ExportRequest out as JSON (json.JsonBuilder).
 */
package otlp

/** One attribute: a key and its value (OTLP KeyValue). */
class KeyValue(val key: String, val value: AnyValue)

/** The value of an attribute (OTLP AnyValue). */
sealed class AnyValue {
    class StringValue(val stringValue: String) : AnyValue()
}

/** What sends the spans: the attributes every exported batch carries. */
class OtlpResource(val attributes: List<KeyValue>)

/** A finished span, as SpanCollector hands it to the exporters. */
class SpanData(
    val name: String,
    val startEpochNs: Long,
    val kind: Int,
    val spanId: String,
    val traceId: String,
    val endEpochNs: Long?,
    val parentSpanId: String?,
    val attributes: List<KeyValue>
)

class InstrumentationScope(val name: String, val version: String)

class ScopeSpans(val scope: InstrumentationScope, val spans: List<SpanData>)

class ResourceSpans(val scopeSpans: List<ScopeSpans>, val resource: OtlpResource)

/** The body of one export: POST <host>/v1/traces. */
class ExportRequest(val resourceSpans: List<ResourceSpans>)
