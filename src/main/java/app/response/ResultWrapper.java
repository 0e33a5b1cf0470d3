/*
 * Wraps a single ApiResponse built from the whole JSON input, and its Parcel support carries only
 * that one object.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.base.JsonPayload;
import payments.ApiResponse;

public class ResultWrapper implements JsonPayload {

    public ResultWrapper() {}

    /**
     * Counterpart of writeToParcel. The ApiResponse class loader lets Android resolve the
     * Parcelable type it reads.
     */
    protected ResultWrapper(Parcel in) {
        result = in.readParcelable(ApiResponse.class.getClassLoader());
    }

    private ApiResponse result;
    
    public ApiResponse getResult() {
        return result;
    }

    /**
     * Builds the ApiResponse from input itself and never reads rawResponse. Each call replaces the
     * previous result.
     */
    @Override
    public void populateFromJson(JSONObject input, ApiResponse rawResponse) {
        result = new ApiResponse(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(result, flags);
    }

    public static final Parcelable.Creator<ResultWrapper> CREATOR = new Parcelable.Creator<ResultWrapper>() {
        public ResultWrapper createFromParcel(Parcel parcel) {
            return new ResultWrapper(parcel);
        }

        @Override
        public ResultWrapper[] newArray(int size) {
            return new ResultWrapper[size];
        }
    };
}
