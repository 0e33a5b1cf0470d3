package app.base;

import android.os.Parcel;
import android.os.Parcelable;

import app.request.BankRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class definition for NetworkRequestParams: a container class for all of the parameters used in a network request.
 *
 */
public class NetworkRequestParams<T extends Payload> implements Parcelable {

	/**
	 * Starts with an empty body, unlike the Parcel constructor, which leaves it null when the
	 * string is null or unparsable.
	 */
	public NetworkRequestParams() {
		jsonBody = new JSONObject();
	}

	/**
	 * The write order must match the read order in the Parcel constructor exactly. A new field has
	 * to go at the same position in both.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// A null body is written as a null string and read back as null.
		dest.writeString(jsonBody != null ? jsonBody.toString() : null);
		dest.writeString(token);
		dest.writeString(bearerToken);
		dest.writeSerializable(payloadClass);
		dest.writeString(intentKey);
		dest.writeInt(requestMethod);
		dest.writeString(url);
		dest.writeSerializable(requestType);

		if (headers == null) {
			// -1 marks null headers, distinct from 0 for an empty map, so the reader restores null
			// rather than an empty map.
			dest.writeInt(-1);
		} else {
			dest.writeInt(headers.size());
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				dest.writeString(entry.getKey());
				dest.writeString(entry.getValue());
			}
		}
	}

	public NetworkRequestParams(BankRequest request) {
		this.requestType = request.getFormat();
		this.jsonBody = request.toJson();
		this.headers = request.getHeaders();
		this.token = request.getStepUpToken();
		this.bearerToken = request.getBearerToken();
		// Unchecked cast: a wrong response type is not caught here.
		this.payloadClass = (Class<T>) request.getResponseType();
		this.intentKey = request.getActionName();
		this.requestMethod = request.getMethod().getCode();
		this.url = request.getUrl();
	}

	protected NetworkRequestParams(Parcel in) {
		String jsonString = in.readString();

		if (jsonString != null) {
			try {
				this.jsonBody = new JSONObject(jsonString);
			} catch (JSONException e) {
				// not a valid json object string, leave the body unset
			}
		}

		this.token = in.readString();
		this.bearerToken = in.readString();
		//noinspection unchecked
		this.payloadClass = (Class<T>) in.readSerializable();
		this.intentKey = in.readString();
		this.requestMethod = in.readInt();
		this.url = in.readString();
		this.requestType = (BankRequest.DataFormat) in.readSerializable();

		int headerSize = in.readInt();
		// A negative count leaves headers null.
		if (headerSize > -1) {
			this.headers = new HashMap<>();
			for (int i = 0; i < headerSize; i++) {
				this.headers.put(in.readString(), in.readString());
			}
		}
	}

	/**
	 * Required by Parcelable to rebuild instances from a Parcel.
	 */
	public static final Creator<NetworkRequestParams> CREATOR = new Creator<NetworkRequestParams>() {
		@Override
		public NetworkRequestParams createFromParcel(Parcel source) {
			return new NetworkRequestParams(source);
		}

		@Override
		public NetworkRequestParams[] newArray(int size) {
			return new NetworkRequestParams[size];
		}
	};

	public Map<String, String> getHeaders() {
		// Returns the stored map itself. Caller changes affect every later header build.
		return headers;
	}

	public String getBearerToken() {
		return bearerToken;
	}

	JSONObject getJsonBody() {
		return jsonBody;
	}

	public String getToken() {
		return token;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	Class<T> getPayloadClass() {
		return payloadClass;
	}

	public String getIntentKey() {
		return intentKey;
	}

	int getRequestMethod() {
		return requestMethod;
	}

	public BankRequest.DataFormat getRequestType() {
		return requestType;
	}

	public String getUrl() {
		return url;
	}

	public void setBearerToken(String bearerToken) {
		this.bearerToken = bearerToken;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Provides details for the NetworkRequestParams class.
	 *
	 * @return A {@link String} describing the calling object.
	 */
	@Override
	public String toString() {
		return String.format("URL: %s, intentKey: %s", this.url, this.intentKey);
	}

	/**
	 * The field defining a JSON-form request body.
	 */
	private JSONObject jsonBody;

	/**
	 * The token that is needed for step-up authetication
	 */
	private String token;

	/**
	 * The bearer token sent in the Authorization header.
	 */
	private String bearerToken;

	/**
	 * The payload class that the response is parsed into.
	 */
	private Class<T> payloadClass;

	/**
	 * The intent extras key that is used when the Volley result is delivered.
	 */
	private String intentKey;

	/**
	 * The NetworkRequest method--PUT, POST, DELETE, etc...
	 */
	private int requestMethod;

	/**
	 * The url that is to be called.
	 */
	private String url;

	/**
	 * The type of the data--XML, JSON, etc...
	 */
	private BankRequest.DataFormat requestType;

	/**
	 * The headers to associate with the request.
	 */
	private Map<String, String> headers;
}
