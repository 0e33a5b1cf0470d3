/*
 * Keeps process-wide tracing state: a base collector made by init and, while a trace runs, a
 * per-trace collector from startTrace that startSpan prefers, so new spans share that trace's id
 * and parent. exportAndReset applies the configured URL, ends the trace's root span, exports its
 * finished spans and drops the per-trace collector. init must run first, because no exporter is
 * built without a resource. A failed sampling check clears both collectors, after which startSpan
 * returns null.
 */
package telemetry

import android.os.Build
import app.items.SpanExporter
import app.items.OtlpHttpExporter
import otlp.OtlpResource
import otlp.AnyValue
import otlp.KeyValue
import kotlin.random.Random

internal object TraceManager {

    private var collector: SpanCollector? = null
    private var previousCollector: SpanCollector? = null
    private var resource: OtlpResource? = null
    private val samplingPercent = Random.nextInt(1, 100) //1..99
    /**
     * Both fields are still null at this point, so this starts as null; startSpan refreshes it and
     * findSpan searches it.
     */
    private var lastCollector: SpanCollector? = previousCollector ?: collector
    private var exporters: List<SpanExporter> = emptyList()
    private var enabled: Boolean = true

    /**
     * With both collectors cleared, startSpan returns null until init or startTrace creates a
     * collector again.
     */
    private fun reset(){
        enabled = false
        collector = null
        previousCollector = null

    }
    @JvmStatic
    fun init(accountId: String) {
        resource = buildResource(accountId)
        collector = SpanCollector(maxBatchSize = 5)
    }

    private fun buildResource(accountId: String): OtlpResource {
        return OtlpResource(
            listOf(
                KeyValue(
                    TelemetryAttribute.SERVICE_NAME.value,
                    AnyValue.StringValue("android.com.example.messagingsdk")
                ),
                KeyValue(
                    TelemetryAttribute.TELEMETRY_SDK_LANGUAGE.value,
                    AnyValue.StringValue("Kotlin")
                ),
                KeyValue(
                    TelemetryAttribute.TELEMETRY_SDK_NAME.value,
                    AnyValue.StringValue("android.mobile.traces")
                ),
                KeyValue(
                    TelemetryAttribute.OS_TYPE.value,
                    AnyValue.StringValue("Android")
                ),
                KeyValue(
                    TelemetryAttribute.OS_VERSION.value,
                    AnyValue.StringValue(Build.VERSION.RELEASE)
                ),
                KeyValue(
                    TelemetryAttribute.TELEMETRY_SDK_VERSION.value,
                    AnyValue.StringValue("5.20.2")
                ),
                KeyValue(
                    TelemetryAttribute.DEVICE_MODEL_IDENTIFIER.value,
                    AnyValue.StringValue(Build.MANUFACTURER + "," + Build.MODEL)
                ),
                KeyValue(
                    TelemetryAttribute.LP_ACCOUNT_ID.value,
                    AnyValue.StringValue(accountId)
                )
            )
        )
    }

    private fun updateExporter(otelFullUrl: String) {
        val otelBaseUrl = TraceUtils.extractHost(otelFullUrl)
        val samplingRate = TraceUtils.parseSamplingRate(otelFullUrl)
        // Tracing is kept when the process's fixed percent is at or below the URL's rate: with
        // rate 30, a percent of 20 enables and 45 resets; a missing rate parses as 0, so every
        // percent resets.
        if(samplingPercent > samplingRate){
            reset()
        } else {
            enable()
        }
        if(!enabled) return
        if (otelBaseUrl.isEmpty()) return
        if (otelBaseUrl.contains("empty.messaging.example", ignoreCase = true)) return
        val localResource = resource ?: return
        val newExporter = OtlpHttpExporter(
            endpoint = String.format("https://%s/v1/traces",otelBaseUrl),
            resource = localResource
        )
        // Only the collectors that exist now get the exporter; a collector made later by
        // startTrace takes the manager's own exporters list, which this method leaves unchanged.
        collector?.setExporters(listOf(newExporter))
        previousCollector?.setExporters(listOf(newExporter))
    }

    fun startSpan(
        action: SdkAction,
        attributes: List<KeyValue> = emptyList()
    ): TraceSpan? {
        if (SdkAction.NOT_TRACKING == action) return null //sanity
        // Stored so that findSpan searches the same collector that handed out the latest span.
        lastCollector = previousCollector ?: collector
        return lastCollector?.createSpan(
            action,
            attributes
        )
    }

    fun exportAndReset(otelFullUrl: String){
        updateExporter(otelFullUrl)
        // The exporter is set first so the root span, ended here through onSpanEnded, can be sent;
        // with no exporter, exportBatch returns early and the spans are dropped along with the
        // collector.
        previousCollector?.clearActiveSpan()
        previousCollector?.exportBatch()
        previousCollector = null
    }

    fun startTrace(action: SdkAction): TraceSpan {
        val previousCollector = SpanCollector(exporters)
        val span = previousCollector.createSpan(action)
        previousCollector.setActiveSpan(span)
        this.previousCollector = previousCollector
        return span
    }

    private fun enable(){ enabled = true }

    fun startSpanWithoutAttributes(action: SdkAction): TraceSpan? {
        return startSpan(action)
    }

    fun findSpan(traceType: SdkAction): TraceSpan? {
        return lastCollector?.findOldestSpan(traceType)
    }
}
