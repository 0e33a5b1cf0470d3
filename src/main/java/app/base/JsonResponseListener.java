/*
 * Receives parsed JSON from Volley, creates a payload of the requested class and fills it with
 * populateFromJson, then broadcasts the result through deliverResult. Errors go to the shared
 * handleError.
 */
package app.base;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResponseListener<T extends JsonPayload> extends BaseResponseListener<T> implements Response.Listener<JSONObject>,
		Response.ErrorListener {

	@Override
	public void onResponse(JSONObject response) {
		ApiResponse<T> result = new ApiResponse<>();
		payments.ApiResponse apiResponse = new payments.ApiResponse();
		result.setResponse(apiResponse);
		result.setConnected(true);
		// Success is set before parsing. A creation or JSON failure marks the result as
		// unsuccessful, without a payload.
		apiResponse.setSuccess(true);

		try {
			// toString(2) can throw JSONException; it sits inside the try, so a failure there also
			// marks the result unsuccessful.
			AppLogger.logInfo(this.getClass().getSimpleName(), "Volley: Response JSON for " + requestParams.getUrl() + "\n" + response.toString(2));

			// newInstance needs an accessible no-argument constructor; if it fails, the result is
			// delivered unsuccessful with no payload.
			T payload = requestParams.getPayloadClass().newInstance();
			payload.populateFromJson(response, apiResponse);

			result.setPayload(payload);
		} catch (IllegalAccessException | InstantiationException | JSONException e) {
			AppLogger.logErrorWithThrowable(this.getClass().getSimpleName(), "Volley: Failed to create payload object.", e);
			apiResponse.setSuccess(false);
		}

		deliverResult(result);
	}

	JsonResponseListener(LocalBroadcastManager broadcaster, IntentFactory intentFactory, NetworkRequestParams<T> requestParams) {
		super(broadcaster, intentFactory, requestParams);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handleError(error);
	}
}
