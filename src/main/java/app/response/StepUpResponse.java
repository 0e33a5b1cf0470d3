/*
 * Holds the outcome of a step-up check read from a JSON response: a code, title and message, a
 * success flag, a step-up-required flag and a numeric step-up type. populateFromJson fills these
 * after the base Result reads its part, and writeToParcel and the Parcel constructor carry the six
 * values in one shared order.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonParseHelper;
import payments.ApiResponse;

public class StepUpResponse extends Result {

    private String code, title, message;
    private boolean success, stepUpRequired;
    private int stepUpType;

    // ---------------------------------------------------------------------------------
    // Instance Creation
    // ---------------------------------------------------------------------------------

    public StepUpResponse() {
    }

    // ---------------------------------------------------------------------------------
    // Methods From Result Class
    // ---------------------------------------------------------------------------------

    @Override
    public void populateFromJson(JSONObject json, ApiResponse apiResponse) throws JSONException {
        super.populateFromJson(json, apiResponse);
        code = JsonParseHelper.getStringOrEmpty(json, "Code");
        title = JsonParseHelper.getStringOrEmpty(json, "Title");
        message = JsonParseHelper.getStringOrEmpty(json, "Message");
        // Missing Success or StepUpRequired keys read as false; a missing StepUpType takes the 0
        // passed as its default.
        success = json.optBoolean("Success");
        stepUpRequired = json.optBoolean("StepUpRequired");
        stepUpType = JsonParseHelper.getIntegerOrDefault(json, "StepUpType", 0);
    }

    // ---------------------------------------------------------------------------------
    // Parcelable Methods
    // ---------------------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor field by field; the booleans go as 1 or 0
        // ints and stepUpType as a plain int.
        dest.writeString(this.code);
        dest.writeString(this.title);
        dest.writeString(this.message);
        dest.writeInt(this.success ? 1 : 0);
        dest.writeInt(this.stepUpRequired ? 1 : 0);
        dest.writeInt(this.stepUpType);
    }

    public StepUpResponse(Parcel in) {
        this.code = in.readString();
        this.title = in.readString();
        this.message = in.readString();
        // Any int other than 1 restores false, so only a written 1 means true.
        this.success = in.readInt() == 1;
        this.stepUpRequired = in.readInt() == 1;
        this.stepUpType = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor, and
     * newArray for typed arrays of the given size.
     */
    public static final Parcelable.Creator<StepUpResponse> CREATOR = new Parcelable.Creator<StepUpResponse>() {
        @Override
        public StepUpResponse createFromParcel(Parcel source) {
            return new StepUpResponse(source);
        }

        @Override
        public StepUpResponse[] newArray(int size) {
            return new StepUpResponse[size];
        }
    };

    // ---------------------------------------------------------------------------------
    // Getters
    // ---------------------------------------------------------------------------------

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
