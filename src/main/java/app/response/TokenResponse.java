/*
 * Keeps a token string together with the caller's ApiResponse, after copying into that response
 * the message from the JSON's nested "Result" object. Parcel support writes the token before the
 * response and reads them back in that same order.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.base.JsonPayload;
import app.util.JsonParseHelper;
import payments.ApiResponse;

public class TokenResponse implements JsonPayload {

    private ApiResponse result;
    private String token;

    public TokenResponse() {}
    
    /**
     * The ApiResponse passed in is stored and changed directly rather than copied, so the message
     * set below is visible through the caller's reference. optJSONObject yields null when "Result"
     * is absent, and that null goes to the ApiResponse constructor.
     */
    @Override
    public void populateFromJson(JSONObject object, ApiResponse result) {
        token = JsonParseHelper.getStringOrEmpty(object, "Token");
        this.result = result;
        ApiResponse r =  new ApiResponse(object.optJSONObject("Result"));
        this.result.setMessage(r.getMessage());
    }
    
    public String getToken() {
        return token;            
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(token);
        parcel.writeParcelable(result, flags);
    }

    /**
     * Private because only CREATOR rebuilds instances from a Parcel.
     */
    private TokenResponse(Parcel parcel) {
        token = parcel.readString();
        result = parcel.readParcelable(ApiResponse.class.getClassLoader());
    }
    
    public static final Parcelable.Creator<TokenResponse> CREATOR = new Parcelable.Creator<TokenResponse>() {
        public TokenResponse createFromParcel(Parcel parcel) {
            return new TokenResponse(parcel);
        }

        @Override
        public TokenResponse[] newArray(int size) {
            return new TokenResponse[size];
        }
    };
}
