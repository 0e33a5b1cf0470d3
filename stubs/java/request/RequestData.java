/*
 * Stand-in for the chat vendor SDK's HTTP request (the SDK is served by no registry), with the
 * members app/http/errors/HttpHandler, ResponseCallback and app/network2/OkHttpClientHolder read:
 * where it goes, its body (a request with a body is a POST, one without a GET), headers, timeout,
 * certificate pins and the telemetry span it is traced under; fail and succeed hand back the
 * outcome. transport.HttpRequest is the request the SDK's callers build.
 */
package request;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import body.RequestBody2;
import okhttp3.Response;
import telemetry.SdkAction;

public abstract class RequestData {

    public enum Method { GET, PUT, HEAD, POST }

    private final String url;
    private final SdkAction spanName;
    protected RequestBody2 body;
    protected final List<Pair<String, String>> headers = new ArrayList<>();
    protected final List<String> pinningKeys = new ArrayList<>();
    private int timeout;

    protected RequestData(String url, SdkAction spanName) {
        this.url = url;
        this.spanName = spanName;
    }

    public String getUrl() {
        return url;
    }

    public SdkAction getSpanName() {
        return spanName;
    }

    public Method getMethod() {
        return body == null ? Method.GET : Method.POST;
    }

    public RequestBody2 getBody() {
        return body;
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public List<String> getPinningKeys() {
        return pinningKeys;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** The request could not be sent, or it was refused. */
    public abstract void fail(Exception error);

    /** The server answered (any HTTP status). */
    public abstract void succeed(Response response);
}
