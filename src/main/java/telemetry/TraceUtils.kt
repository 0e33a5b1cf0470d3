/*
 * Generates random hex ids and millisecond-based timestamps for spans, wraps span data in an
 * export request under one resource and scope, and pulls the host and a sampling percentage out of
 * a configured URL.
 */
package telemetry

import otlp.ExportRequest
import otlp.InstrumentationScope
import otlp.OtlpResource
import otlp.ResourceSpans
import otlp.ScopeSpans
import otlp.SpanData
import java.util.Random
import java.util.concurrent.TimeUnit

internal object TraceUtils {
    fun newTraceId(): String = randomHex(32)
    fun newSpanId(): String = randomHex(16)
    fun nowNanos(): Long = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis())
    /**
     * Each random byte becomes two hex digits, so the 16 bytes behind newTraceId give 32
     * characters.
     */
    private fun randomHex(hexLength: Int): String =
        ByteArray(hexLength / 2).apply { Random().nextBytes(this) }
            .joinToString("") { "%02x".format(it) }

    fun buildExportRequest(
        resource: OtlpResource,
        sortedSpans: List<SpanData>
    ): ExportRequest = ExportRequest(
        resourceSpans = listOf(
            ResourceSpans(
                scopeSpans = listOf(
                    ScopeSpans(
                        scope = InstrumentationScope("android.mobile.traces", "1.0.0"),
                        spans = sortedSpans
                    )
                ),
                resource = resource
            )
        )
    )

    fun extractHost(url: String): String {
        val regex = Regex("(https?://)?([^/]+)")
        val matchResult = regex.find(url)
        return matchResult?.groupValues?.getOrNull(2) ?: ""
    }

    fun parseSamplingRate(domain: String): Int {
        val regex = Regex("/(\\d{1,3})")
        val matchResult = regex.find(domain)
        return matchResult
            ?.groupValues
            ?.getOrNull(1)
            ?.toIntOrNull()
            ?.takeIf { it in 1..100 } ?: 0
    }
}
