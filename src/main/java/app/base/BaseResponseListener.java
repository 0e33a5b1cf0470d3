/*
 * Turns Volley failures and parsed results into ApiResponse objects and sends them through a
 * LocalBroadcastManager. Subclasses call handleError from their error callbacks and deliverResult
 * from their success callbacks. Both read the shared requestParams, whose intent key is passed to
 * the intent factory and is also used as the name of the extra that carries the result. The kind
 * of failure is recorded as flags on the result (connected, SSL, timeout, step-up). A 401 is the
 * exception: it sends a logout broadcast and delivers no result.
 */
package app.base;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver;

import app.config.LaunchAction;
import app.util.AppLogger;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;

import javax.net.ssl.SSLHandshakeException;

public class BaseResponseListener<T extends Payload> {

	protected LocalBroadcastManager broadcaster;
	protected IntentFactory intentFactory;
	protected NetworkRequestParams<T> requestParams;

	/**
	 * Supplies the Intent for a given intent key; deliverResult passes the request's key here.
	 */
	public interface IntentFactory {
		Intent createIntent(String key);
	}

	BaseResponseListener(LocalBroadcastManager broadcaster, IntentFactory intentFactory, NetworkRequestParams<T> requestParams) {
		this.broadcaster = broadcaster;
		this.intentFactory = intentFactory;
		this.requestParams = requestParams;
	}

	/**
	 * A network response means the server answered, so connected is set true; without one, the
	 * cause or the error type decides between SSL, no connection, timeout and a generic failure.
	 */
	protected void handleError(VolleyError error) {
		ApiResponse<T> result = new ApiResponse<>();
		payments.ApiResponse apiResponse = new payments.ApiResponse();
		result.setResponse(apiResponse);

		StringBuilder errorMessage = new StringBuilder();
		errorMessage
				.append(requestParams.getIntentKey())
				.append(": ");

		// The log text prefers the exception message and falls back to the raw response body
		// decoded with the platform charset; with neither, only the key and ": " are logged.
		if (error.getMessage() != null) {
			errorMessage.append(error.getMessage());
		} else if (error.networkResponse != null) {
			errorMessage.append(new String(error.networkResponse.data));
		}

		AppLogger.logWarning("Volley: Network failure", errorMessage.toString());

		if (error.networkResponse != null) {
			result.setConnected(true);

			// 401 (unauthorized): log out, unless this is the my-business-is-my-own request
			if (error.networkResponse.statusCode == 401) {
				// Every key except this one action sends a logout broadcast; either way the method
				// returns, so no result is delivered for a 401.
				if (!"au.com.brirenix.mobile.actions.mybusinessismyown".equals(requestParams.getIntentKey())) {
					this.broadcaster.sendBroadcast(LogoutBroadcastReceiver
							.Companion.createLogoutIntent(true, LaunchAction.NOACTION));
				}
				return;
			// 405: step-up authentication is required, pass on the request token
			} else if (error.networkResponse.statusCode == 405) {
				apiResponse.setStepUpRequired(true);
				// The token from the RequestToken response header travels on the result;
				// NetworkRequestParams.setToken and buildHeaders send such a token back as the
				// RequestToken request header.
				result.setRequestToken(error.networkResponse.headers.get("RequestToken"));
			}
		} else {
			// Not a server-type error
			if (error.getCause() instanceof SSLHandshakeException) {
				result.setConnected(true);
				result.setSslError(true);
			} else if (error instanceof NoConnectionError) {
				result.setConnected(false);
			} else if (error instanceof TimeoutError) {
				// Connected stays at its default here; ErrorDialogReceiver checks isTimeout before
				// isConnected, so the timeout text is shown.
				result.setTimeout(true);
			} else {
				result.setConnected(true);
			}
		}

		this.deliverResult(result);
	}

	protected void deliverResult(ApiResponse<T> result) {
		Intent intent = intentFactory.createIntent(requestParams.getIntentKey());

		// The params are attached before the result is put in the intent, so the parceled result
		// carries them to receivers.
		result.setRequestParams(requestParams);
		intent.putExtra(requestParams.getIntentKey(), result);
		this.broadcaster.sendBroadcast(intent);
	}
}
