package app.base;

import payments.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Interface defining methods for a payload object that is acquired via a Volley JsonRequest.
 * Implementations of the interface must be able to populate their state from JSON.
 *
 */
public interface JsonPayload extends Payload {
	/**
	 * Implementations fill themselves from the JSON and may update the response object delivered
	 * with them.
	 */
	void populateFromJson(JSONObject json, ApiResponse response) throws JSONException;

}
