/*
 * Builds byte-array, JSON-object and string Volley requests that share a tag, a 60-second timeout
 * with no retries, a log line without the body, and the same header logic. Headers are built each
 * time Volley asks for them, from the params' tokens, a local-environment cookie and the params'
 * own headers. For JSON requests only, parseNetworkResponse also passes the response headers to
 * the UserContext singleton: server time, local login cookie, limited-feature service level and
 * tracking id. It also writes the request tag into the parsed JSON. A cookie stored from one
 * response is sent on later requests in the local environment.
 */
package app.base;

import android.text.TextUtils;

import accounts.UserContext;
import app.config.EnvironmentConfig;
import app.config.Environment2;
import app.config.FeatureState;
import app.util.AppLogger;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import html.StringUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains all of the basic settings that all requests will share. These include timeouts, headers, etc...
 *
 * @param <T> Response object.
 */
public class BrirenixRequestFactory<T extends Payload> {
    /**
     * Action to aquire the features state
     */
    private FeatureState getLimitedFeatureState(Map<String, String> headers) {
        // With no auth type yet, the header alone decides ACTIVE or INACTIVE. After auth, a flip
        // against the stored level gives a CHANGED_TO_ value; otherwise the stored level is kept.
        // Example: stored level active and header "0" gives CHANGED_TO_INACTIVE, while header "1"
        // returns the stored level unchanged.
        FeatureState serviceLevel;

        if (UserContext.getInstance().getAuthType() == null) {
            serviceLevel = isLimitedFeatureActive(headers) ?
                    FeatureState.ACTIVE : FeatureState.INACTIVE;
        } else {
            if (isActiveChanged(headers)) {
                serviceLevel = isLimitedFeatureActive(headers) ? FeatureState.CHANGED_TO_ACTIVE : FeatureState.CHANGED_TO_INACTIVE;
            } else {
                serviceLevel = UserContext.getInstance().getServiceLevel();
            }
        }

        return serviceLevel;
    }

    private String formatRequestLog(byte[] body, int method, String url)
    {
        String methodStr;
        // Only GET, POST and PUT are named; other methods, DELETE among them, print as "Unknown
        // request method".
        switch (method)
        {
            case Request.Method.GET:
                methodStr = "GET";
                break;
            case Request.Method.POST:
                methodStr = "POST";
                break;
            case Request.Method.PUT:
                methodStr = "PUT";
                break;
            default:
                methodStr = "Unknown request method";
                break;
        }

        // All three callers pass a null body, so the line ends after the URL and a space.
        return String.format("Volley: Request %s:%s %s", methodStr, url, body != null ? new String(body) : "");
    }

    public ByteArrayRequest createByteRequest(final NetworkRequestParams<? extends Payload> params,
                                              Response.Listener<byte[]> listener, Response.ErrorListener errorListener, String tag) {
        // Unlike the JSON request, this does not override parseNetworkResponse, so byte responses
        // never reach handleResponseHeaders.
        ByteArrayRequest request = new ByteArrayRequest(params.getRequestMethod(), params.getUrl(), listener, errorListener) {
            @Override
            public String toString() {
                // Requests log no body; only the method and URL are included.
                return formatRequestLog(null, getMethod(), getUrl());
            }

            @Override
            public Map<String, String> getHeaders() {
                // Volley calls getHeaders when it performs the request, so token values in params
                // are read at send time, not at creation.
                return buildHeaders(params.getHeaders(), params.getToken(), params.getBearerToken());
            }
        };

        request.setTag(tag);
        // 60000 ms socket timeout, zero retries and a backoff multiplier of 1: a request that
        // times out fails once after a minute and is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));

        AppLogger.logInfo(tag, request.toString());

        return request;
    }

    public JsonObjectRequest createJsonRequest(final NetworkRequestParams<? extends Payload> params,
                                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String tag) {

        JsonObjectRequest objectRequest = new JsonObjectRequest(params.getRequestMethod(), params.getUrl(), params.getJsonBody(),
                listener, errorListener) {

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // If the body doesn't parse, super returns an error response with a null result,
                // which the check below skips; the headers are still handled.
                Response<JSONObject> resp = super.parseNetworkResponse(response);
                handleResponseHeaders(response, params.getUrl());

                // Add the request's tag to the parsed result
                try {
                    // The tag is stored under ActivityTag in the parsed JSON, so the listener's
                    // payload sees which tag the request carried.
                    if (resp.result != null)
                        resp.result.put("ActivityTag", getTag());
                } catch (JSONException exception) {
                    AppLogger.logErrorWithThrowable("BrirenixRequestFactory", "Could not add ActivityTag: " + getTag(), exception);
                }

                return resp;
            }

            @Override
            public String toString() {
                return formatRequestLog(null, getMethod(), getUrl());
            }

            @Override
            public Map<String, String> getHeaders() {
                return buildHeaders(params.getHeaders(), params.getToken(), params.getBearerToken());
            }
        };

        objectRequest.setTag(tag);
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));

        // Logged at creation, before sending, without the JSON body.
        AppLogger.logInfo(tag, objectRequest.toString());

        return objectRequest;
    }

    /**
     * Tokens go in first, then the local cookie, then the optional headers through putAll, so a
     * params header with the same name replaces a computed one. For example, an optional
     * Authorization value overrides the Bearer header. Empty or null tokens add no header.
     */
    protected Map<String, String> buildHeaders(Map<String, String> optionalHeaders, String requestToken, String bearerToken) {
        Map<String, String> headers = new HashMap<>();
        if (!StringUtils.isEmpty(requestToken)) {
            headers.put("RequestToken", requestToken);
        }

        if (!StringUtils.isEmpty(bearerToken)) {
            headers.put("Authorization", String.format("Bearer %s", bearerToken));
        }

        // The cookie is sent only in the LOCAL environment and only once handleResponseHeaders has
        // stored a value from the x-ibs-login-payload header.
        if ((EnvironmentConfig.getDefault().getEnvironment() == Environment2.LOCAL)
                && !TextUtils.isEmpty(UserContext.getInstance().getLocalAuthHeader())) {
            headers.put("Cookie", UserContext.getInstance().getLocalAuthHeader());
        }

        if (optionalHeaders != null) {
            headers.putAll(optionalHeaders);
        }

        // Only header names are logged; the values carry tokens
        AppLogger.logDebug("BrirenixRequestFactory", "Request headers: " + headers.keySet().toString());

        return headers;
    }

    public StringRequest createStringRequest(final NetworkRequestParams<? extends Payload> params,
                                             Response.Listener<String> listener, Response.ErrorListener errorListener, String tag) {
        StringRequest request = new StringRequest(params.getRequestMethod(), params.getUrl(), listener, errorListener) {
            @Override
            public String toString() {
                return formatRequestLog(null, getMethod(), getUrl());
            }

            @Override
            public Map<String, String> getHeaders() {
                return buildHeaders(params.getHeaders(), params.getToken(), params.getBearerToken());
            }
        };

        request.setTag(tag);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));

        AppLogger.logInfo(tag, request.toString());

        return request;
    }

    protected void handleResponseHeaders(NetworkResponse response, String requestUrl) {
        // Only header names are logged; the values may carry login data
        AppLogger.logDebug("BrirenixRequestFactory", "Response headers: " + response.headers.keySet().toString());
        // Capture the server time
        if (response.headers.containsKey("Date")) {
            // The server's Date header string is paired with the device time taken when the
            // response is parsed.
            UserContext.getInstance().syncServerTime(response.headers.get("Date"), new Date());
        }

        if ((EnvironmentConfig.getDefault().getEnvironment() == Environment2.LOCAL) &&
                response.headers.containsKey("x-ibs-login-payload")) {
            UserContext.getInstance().setLocalAuthHeader(response.headers.get("x-ibs-login-payload"));
        }

        // Only record service level from api endpoints
        if (requestUrl.contains(EnvironmentConfig.getDefault().getApiUrl())) {
            // This is a substring match, so any URL that contains the API base URL updates the
            // service level.
            UserContext.getInstance().setServiceLevel(getLimitedFeatureState(response.headers));
        }

        // Record Tracking-Id when it's provided
        if (TextUtils.isEmpty(UserContext.getInstance().getUserSummary().getTrackingId()) &&
                response.headers.containsKey("Tracking-Id")) {
            UserContext.getInstance().getUserSummary().setTrackingId(response.headers.get("Tracking-Id"));
        }

    }

    private boolean isActiveChanged(final Map<String, String> headers) {
        return UserContext.getInstance().getServiceLevel().getActive() != isLimitedFeatureActive(headers);
    }

    private Boolean isLimitedFeatureActive(final Map<String, String> headers) {
        // A missing header, or any value other than "1", counts as inactive.
        return headers.containsKey("Limited-Feature-Active") && headers.get("Limited-Feature-Active").equals("1");
    }

}
