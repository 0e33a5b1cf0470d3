/*
 * Turns a string reply into an XML payload: onResponse builds a fresh instance of the request's
 * payload class, lets it parse the text, and passes the wrapped result to deliverResult, while
 * Volley errors go to handleError instead.
 */
package app.base;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AppLogger;

/**
 * Defines a volley request object that responds using XML.
 *
 * @param <T> Payload type.
 */
public class XmlResponseListener<T extends XmlResponse> extends BaseResponseListener<T> implements Response.Listener<String>, Response.ErrorListener {

	@Override
	public void onResponse(String response) {
		ApiResponse<T> result = new ApiResponse<>();
		payments.ApiResponse apiResponse = new payments.ApiResponse();
		result.setResponse(apiResponse);
		result.setConnected(true);
		// Success is set before parsing; parseXml receives apiResponse and can still change it.
		apiResponse.setSuccess(true);

		AppLogger.logInfo(this.getClass().getSimpleName(), "Volley: Response XML for " + requestParams.getUrl() + "\n" + response);

		try {
			// Needs an accessible no-argument constructor; otherwise the failure is logged and the
			// result goes out unsuccessful, without a payload.
			T payload = requestParams.getPayloadClass().newInstance();
			payload.parseXml(response, apiResponse);

			result.setPayload(payload);
		} catch (IllegalAccessException | InstantiationException e) {
			AppLogger.logErrorWithThrowable(this.getClass().getSimpleName(), "Volley: Failed to create payload object.", e);
			apiResponse.setSuccess(false);
		}

		deliverResult(result);
	}

	XmlResponseListener(LocalBroadcastManager broadcaster, IntentFactory intentFactory, NetworkRequestParams<T> requestParams) {
		super(broadcaster, intentFactory, requestParams);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		handleError(error);
	}
}
