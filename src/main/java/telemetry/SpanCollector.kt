package telemetry

import app.items.SpanExporter
import logging.Logger
import otlp.SpanData
import otlp.KeyValue
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

internal class SpanCollector(
    private var exporters: List<SpanExporter> = emptyList(),
    private val maxBatchSize: Int = -1
) : SpanListener {

    private val finishedSpans: MutableList<TraceSpan> = Collections.synchronizedList(mutableListOf())
    private val spansById = ConcurrentHashMap<String, TraceSpan>()
    private var activeSpan: TraceSpan? = null

    override fun onSpanEnded(id: String) {
        val span = spansById[id]
        // Check if the span is valid for ending and hasn't been ended already.
        // The 'endTime' null check is crucial here to prevent multiple end calls for the same span.
        if (span == null || span.endTime != null) return

        span.endTime = TraceUtils.nowNanos()
        finishedSpans.add(span)
        Logger.log(TAG, """ended span has id = ${span.spanId}""")
        // With maxBatchSize 5, the sixth finished span triggers an export; the default -1 never
        // exports automatically.
        if (maxBatchSize > 0 && finishedSpans.size > maxBatchSize) exportBatch()
        // Removed after finishing, so findOldestSpan only sees open spans and a second end() finds
        // nothing.
        spansById.remove(id)
    }

    override fun onSpanDiscarded(id: String) {
        spansById.remove(id)
    }

    fun createSpan(
        action: SdkAction,
        attributes: List<KeyValue> = emptyList()
    ): TraceSpan {
        // Without an active span, each span starts a new trace with no parent.
        val parent = activeSpan
        val traceId = parent?.traceId ?: TraceUtils.newTraceId()
        val parentId = parent?.spanId
        val spanId = TraceUtils.newSpanId()
        val span = TraceSpan(
            action.value,
            TraceUtils.nowNanos(),
            spanId,
            traceId,
            null,
            KIND_CLIENT,
            parentId,
            attributes,
            this
        )
        // Registered so end() and discard() can find it by id.
        spansById[span.spanId] = span
        Logger.log(TAG, """begin span has id = $spanId""")
        return span
    }

    fun clearActiveSpan(){
        // Ending goes through onSpanEnded, so an active span that has already ended is not added
        // twice.
        activeSpan?.end()
        activeSpan = null
    }

    /**
     * With no exporters, finished spans are kept and go out on a later call.
     */
    fun exportBatch() {
        // Ensure there are exporters and spans to process before attempting to create the request.
        if (exporters.isEmpty()) return // No exporters configured, nothing to do.
        if (finishedSpans.isEmpty()) return // No finished spans, nothing to export.

        // Copied to an array before mapping, then the list is cleared for the next batch.
        val batchToExport: List<SpanData> = synchronized(finishedSpans) {
            finishedSpans.toTypedArray().also { finishedSpans.clear() }
        }.map { toSpanData(it) }

        exporters.forEach { exporter ->
            exporter.export(batchToExport)
        }
    }

    fun findOldestSpan(traceType: SdkAction): TraceSpan? {
        return spansById.values
            .asSequence()
            .filter { it.name == traceType.value }
            .minByOrNull { it.startTime }
    }

    fun setActiveSpan(span: TraceSpan) { activeSpan = span }

    fun setExporters(exporters: List<SpanExporter>) { this.exporters = exporters }

    private fun toSpanData(span: TraceSpan): SpanData {
        return SpanData(
            name = span.name,
            startEpochNs = span.startTime,
            kind = span.kind,
            spanId = span.spanId,
            traceId = span.traceId,
            endEpochNs = span.endTime,
            parentSpanId = span.parentSpanId,
            attributes = span.getAttributes()
        )
    }

    companion object {
        private const val TAG = "LPTraceSpanCollector"
        private const val KIND_CLIENT = 3
    }
}
