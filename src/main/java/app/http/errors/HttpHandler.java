/*
 * Turns a RequestData into an OkHttp request and sends it on an executor, optionally after a
 * delay. send and scheduleSend only queue a task. When the task runs, performRequest builds the
 * request through RequestFactory and checks the network. It then opens a trace span tagged with
 * the full URL and method, and enqueues the call with a ResponseCallback, which closes the span
 * and reports the outcome back to the same RequestData. cancelPending hands cancellation to the
 * shared client holder.
 */
package app.http.errors;

import android.text.TextUtils;
import android.util.Pair;

import body.RequestBody2;

import core.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import app.network2.OkHttpClientHolder;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import request.RequestData;

import telemetry.TelemetryAttribute;
import telemetry.TraceManager;
import telemetry.TraceSpan;

import otlp.AnyValue;
import otlp.KeyValue;

import app.preview.ExecutorHelper;

public class HttpHandler {

    /**
     * Nothing is built here. The OkHttp request is created only when the delayed task runs, so
     * every outcome, including no network, reaches the RequestData from the executor and never
     * from this call.
     */
    public static void scheduleSend(RequestData request, long delayMs) {
        ExecutorHelper.executeDelayed(makeSendTask(request), delayMs);
    }

    private static void performRequest(RequestData request) {
        // The request is built before the network check, so headers are logged even when the
        // device turns out to be offline.
        final Request req = RequestFactory.build(request);

        Logger.instance.info("HttpHandler", "URL: " + req.url().host());
        Logger.instance.debug("HttpHandler", new StringBuilder("Sending http request: ")
                                                 .append(req.url()).append(request.getPinningKeys() != null ?
                                                                               "with Pinning Keys "
                                                                                   + Logger.instance.mask(
                                                               TextUtils.join(",", request.getPinningKeys())) : " with no Pinning Keys")
                                                 .toString());

        // When offline, the request is failed with a plain Exception before any span exists, so
        // there is no span to end or discard.
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger.instance.warn("HttpHandler", "No network connection.");
            request.fail(new Exception("No network connection."));
            return;
        }

        final List<KeyValue> params = new ArrayList<>();
        params.add(
            new KeyValue(TelemetryAttribute.URL_FULL.getValue(), new AnyValue.StringValue(request.getUrl()))
        );
        params.add(
            new KeyValue(TelemetryAttribute.METHOD.getValue(),
                         new AnyValue.StringValue(request.getMethod().name()))
        );
        // This span is closed by ResponseCallback: ended on a response, discarded on a transport
        // failure.
        final TraceSpan span = TraceManager.INSTANCE.startSpan(request.getSpanName(), params);

        OkHttpClientHolder.enqueueWithPinning(req, request.getPinningKeys(), new ResponseCallback(span, request));
    }

    private static Runnable makeSendTask(RequestData request) {
        return () -> performRequest(request);
    }

    public static void cancelPending() {
        OkHttpClientHolder.cancelAll();
    }

    private static class RequestFactory {

        /**
         * Chooses a String or byte[] payload from isStringBody. With no body it returns an empty
         * byte body with no media type, because OkHttp rejects PUT and POST without a body.
         */
        private static RequestBody buildBody(RequestData req) {

            final RequestBody body;
            final RequestBody2 bodyContent = req.getBody();

            if (bodyContent != null) {
                // MediaType.parse returns null for a malformed content type, and the body is then
                // created without a media type.
                final MediaType mediaType = MediaType.parse(bodyContent.getContentType());
                body = bodyContent.isStringBody() ?
                    RequestBody.create(mediaType, (String) bodyContent.get()) :
                    RequestBody.create(mediaType, (byte[]) bodyContent.get());

            } else {
                body = RequestBody.create(null, new byte[0]);
            }

            return body;
        }

        public static Request build(RequestData request) {

            final Request.Builder httpRequestBuilder = new Request.Builder();

            httpRequestBuilder.url(request.getUrl());

            // Only these four methods set a verb, and only PUT and POST get a body; the default
            // branch adds nothing to the builder.
            switch (request.getMethod()) {

            case GET:
                httpRequestBuilder.get();
                break;

            case PUT:
                httpRequestBuilder.put(buildBody(request));
                break;

            case HEAD:
                httpRequestBuilder.head();
                break;

            case POST:
                httpRequestBuilder.post(buildBody(request));
                break;

            default:
                break;
            }
            // A header with a null name or value is logged but not added. addHeader appends, so
            // duplicate names are all sent.
            if (!request.getHeaders().isEmpty()) {
                for (Pair<String, String> header : request.getHeaders()) {
                    // header values may carry credentials, so they are masked in the log
                    Logger.instance.debug("HttpHandler", "header.first " + header.first + " header.second "
                        + (header.second != null ? Logger.instance.mask(header.second) : null));
                    if (header.first != null && header.second != null) {
                        httpRequestBuilder.addHeader(header.first, header.second);
                    }
                }
            }

            // Added after the caller's headers on every request, carrying the timeout as a decimal
            // string: a timeout of 30000 is sent as "30000".
            httpRequestBuilder.addHeader("LP-timeout", String.valueOf(request.getTimeout()));

            return httpRequestBuilder.build();
        }
    }

    /**
     * Uses zero delay but still goes through the executor, so the call never blocks the caller.
     */
    public static void send(RequestData request) {
        scheduleSend(request, 0L);
    }
}
