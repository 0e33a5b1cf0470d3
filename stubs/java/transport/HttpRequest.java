/*
 * Stand-in for the chat vendor SDK's HTTP request (the SDK is served by no registry), as
 * app/items/OtlpHttpExporter builds it: a url traced under an SdkAction, headers, a body and a
 * callback that gets the answer's text, or the error (app/http/errors/ResponseErrors.kt
 * turns a status outside 200..399 into a ResponseException). app/http/errors/HttpHandler sends it.
 */
package transport;

import android.util.Pair;

import java.io.IOException;

import app.http.errors.ResponseErrorsKt;
import body.RequestBody2;
import messaging.Callback2;
import okhttp3.Response;
import request.RequestData;
import telemetry.SdkAction;

public class HttpRequest extends RequestData {
    private Callback2<String, Exception> callback;

    public HttpRequest(String url, SdkAction spanName) {
        super(url, spanName);
    }

    public void addHeader(String name, String value) {
        headers.add(new Pair<>(name, value));
    }

    public void setBody(RequestBody2 body) {
        this.body = body;
    }

    public void setCallback(Callback2<String, Exception> callback) {
        this.callback = callback;
    }

    @Override
    public void fail(Exception error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void succeed(Response response) {
        // a status outside 200..399 gives the error with the answer's body
        Exception error = ResponseErrorsKt.responseToException(response);
        if (error != null) {
            fail(error);
            return;
        }
        try {
            String text = response.body() == null ? "" : response.body().string();
            if (callback != null) {
                callback.onSuccess(text);
            }
        } catch (IOException e) {
            fail(e);
        } finally {
            response.close();
        }
    }
}
