package app.base;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppLogger;

/**
 * Url-fetching support class - loads the server response as a byte[].
 *
 * @param <T> Payload type.
 */
public class ByteResponseListener<T extends BinaryPayload> extends BaseResponseListener<T> implements Response.Listener<byte[]>, Response.ErrorListener {

    @Override
    public void onResponse(byte[] bytes) {
        ApiResponse<T> result = new ApiResponse<>();
        payments.ApiResponse apiResponse = new payments.ApiResponse();
        result.setResponse(apiResponse);
        result.setConnected(true);
        // Success is set before parsing. If the payload can't be created, the result is
        // delivered as unsuccessful, with no payload.
        apiResponse.setSuccess(true);

        AppLogger.logInfo(this.getClass().getSimpleName(), "Volley: Response Bytes for " + requestParams.getUrl() + " have been received.");

        try {
            // Needs an accessible no-argument constructor on the payload class; otherwise the
            // failure is logged and the result marked unsuccessful.
            T payload = requestParams.getPayloadClass().newInstance();
            payload.parseBytes(bytes, apiResponse);

            result.setPayload(payload);
        } catch (IllegalAccessException | InstantiationException e) {
            AppLogger.logErrorWithThrowable(this.getClass().getSimpleName(), "Volley: Failed to create payload object.", e);
            apiResponse.setSuccess(false);
        }

        // Reached on both the success and caught-failure paths.
        deliverResult(result);
    }

    ByteResponseListener(LocalBroadcastManager broadcaster, IntentFactory intentFactory, NetworkRequestParams<T> requestParams) {
        super(broadcaster, intentFactory, requestParams);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        handleError(error);
    }
}
