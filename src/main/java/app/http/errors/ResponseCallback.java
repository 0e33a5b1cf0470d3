/*
 * Links one OkHttp call back to its RequestData. A transport failure discards the trace span and
 * fails the request. Any received response, whatever its status code, ends the span and is passed
 * to succeed.
 */
package app.http.errors;

import java.io.IOException;

import logging.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import request.RequestData;

import telemetry.TraceSpan;

class ResponseCallback implements Callback {

    /**
     * May be null; both handlers check it before touching the span.
     */
    final TraceSpan span;
    final RequestData request;

    @Override
    public void onFailure(Call call, IOException ex) {
        Logger.instance.error("HttpHandler", "onFailure ", ex);
        if (span != null) {
            span.discard();
        }
        request.fail(ex);
    }

    ResponseCallback(TraceSpan span, RequestData request) {
        this.span = span;
        this.request = request;
    }

    @Override
    public void onResponse(Call call, Response response) {
        Logger.instance.info("HttpHandler", "onResponse from URL: " + response.request().url());
        if (span != null) {
            span.end();
        }
        request.succeed(response);
    }
}
