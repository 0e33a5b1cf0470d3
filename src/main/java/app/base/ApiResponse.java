package app.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a request delivers: BaseResponseListener puts it into the result broadcast under the request's
 * intent key. It holds the call's status (success, error title, code and message, step-up), the
 * parsed payload, how the call ended on the network side (connected, SSL error, timeout), the
 * step-up request token and the parameters the request was sent with.
 *
 * @param <T> Payload type.
 */
public class ApiResponse<T extends Payload> implements Parcelable {

	private payments.ApiResponse response;
	private T payload;
	private boolean connected;
	private boolean sslError;
	private boolean timeout;
	private String requestToken;
	private NetworkRequestParams<T> requestParams;

	public ApiResponse() {
	}

	@SuppressWarnings("unchecked")
	protected ApiResponse(Parcel in) {
		response = in.readParcelable(payments.ApiResponse.class.getClassLoader());
		payload = (T) in.readParcelable(ApiResponse.class.getClassLoader());
		connected = in.readInt() == 1;
		sslError = in.readInt() == 1;
		timeout = in.readInt() == 1;
		requestToken = in.readString();
		requestParams = in.readParcelable(NetworkRequestParams.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(response, flags);
		dest.writeParcelable(payload, flags);
		dest.writeInt(connected ? 1 : 0);
		dest.writeInt(sslError ? 1 : 0);
		dest.writeInt(timeout ? 1 : 0);
		dest.writeString(requestToken);
		dest.writeParcelable(requestParams, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ApiResponse> CREATOR = new Creator<ApiResponse>() {
		@Override
		public ApiResponse createFromParcel(Parcel source) {
			return new ApiResponse(source);
		}

		@Override
		public ApiResponse[] newArray(int size) {
			return new ApiResponse[size];
		}
	};

	public payments.ApiResponse getResponse() {
		return response;
	}

	public void setResponse(payments.ApiResponse response) {
		this.response = response;
	}

	public T getPayload() {
		return payload;
	}

	public void setPayload(T payload) {
		this.payload = payload;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public boolean isSslError() {
		return sslError;
	}

	public void setSslError(boolean sslError) {
		this.sslError = sslError;
	}

	public boolean isTimeout() {
		return timeout;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	public String getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(String requestToken) {
		this.requestToken = requestToken;
	}

	public NetworkRequestParams<T> getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(NetworkRequestParams<T> requestParams) {
		this.requestParams = requestParams;
	}

	// The names the screens read these under.

	public payments.ApiResponse getStatus() {
		return response;
	}

	public payments.ApiResponse getResult() {
		return response;
	}

	public payments.ApiResponse getError() {
		return response;
	}

	public T getData() {
		return payload;
	}

	public T getBody() {
		return payload;
	}

	public T getPayLoad() {
		return payload;
	}

	@SuppressWarnings("unchecked")
	public <R> R getCastData() {
		return (R) payload;
	}

	public String getClaimToken() {
		return requestToken;
	}

	public NetworkRequestParams<T> getRequest() {
		return requestParams;
	}
}
