/*
 * Sends finished spans to an OTLP collector over HTTP as JSON. export turns the resource and spans
 * into an export request with TraceUtils, serializes it, and hands the result to buildRequest.
 * buildRequest wraps it in a JsonRequestBody, sets JSON headers and attaches an ExportCallback.
 * send then applies the timeout and passes the request to HttpHandler. Results reach only the log.
 */
package app.items

import telemetry.SdkAction
import telemetry.TraceUtils
import otlp.OtlpResource as Resource
import otlp.SpanData as Span
import json.JsonBuilder
import json.JsonElement
import messaging.Callback2
import logging.Logger
import app.http.errors.HttpHandler
import transport.HttpRequest

class OtlpHttpExporter(private val endpoint: String, private val resource: Resource) : SpanExporter {

    companion object {
        /**
         * Request timeout value, 30 * 1000 = 30000, set on each request in send.
         */
        private const val TIMEOUT = 30 * 1000
        private const val LOG_TAG = "OtlpHttpExporter"
    }

    private fun addHeaders(request: HttpRequest) {
        request.addHeader("Content-type", "application/json")
        request.addHeader("Accept", "application/json")
    }

    private fun buildRequest(jsonObject: JsonElement): HttpRequest {
        val request = HttpRequest(endpoint, SdkAction.NOT_TRACKING)
        request.setBody(JsonRequestBody(jsonObject))
        addHeaders(request)
        request.setCallback(ExportCallback())
        return request
    }

    private fun send(request: HttpRequest) {
        Logger.debug(LOG_TAG, "Otel sendPostRequest: url : " + request.url)
        request.timeout = TIMEOUT
        HttpHandler.send(request)
    }

    override fun export(spans: List<Span>) {
        val exportRequest = TraceUtils.buildExportRequest(resource, spans)
        val jsonObject = JsonBuilder().write(exportRequest).build()
        // When serialization yields null, nothing is sent and nothing is logged.
        if (jsonObject != null) {
            Logger.debug(LOG_TAG, "Otel export body: $jsonObject")
            send(buildRequest(jsonObject))
        }
    }

    class ExportCallback : Callback2<String, Exception> {
        override fun onSuccess(response: String?) {
            Logger.debug(LOG_TAG, "onSuccess")
        }

        override fun onError(error: Exception?) {
            Logger.debug(LOG_TAG, "onError")
        }
    }
}
