/*
 * Holds the outcome of a server call: an optional error title, code and message, a success flag,
 * and a step-up flag with its type. The six fields are filled either from a JSON object through
 * populate or from a Parcel written by writeToParcel. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import static app.util.JsonParseHelper.getStringOrDefault;

import org.json.JSONObject;

public class ApiResponse implements Parcelable {

    /**
     * Title of the error, if any
     */
    private String title;

    /**
     * Error code
     */
    private String code;

    /**
     * Error message
     */
    private String message;

    /**
     * True if the action was successful
     */
    private boolean success;

    private String stepUpType;

    private boolean stepUpRequired;

    /**
     * Leaves the strings null and both flags false until populate or the setters run.
     */
    public ApiResponse() {

    }

    /**
     * A null object returns early and leaves every field as it was. Otherwise absent string keys
     * fall back to the null passed in. optBoolean gives false for a key that is missing or not a
     * boolean.
     */
    public void populate(JSONObject jsonObject) {
        if(jsonObject == null) return;

        setTitle(getStringOrDefault(jsonObject, "Title", null));
        setCode(getStringOrDefault(jsonObject, "Code", null));
        setMessage(getStringOrDefault(jsonObject, "Message", null));
        setSuccess(jsonObject.optBoolean("Success", false));
        setStepUpType(getStringOrDefault(jsonObject, "StepUpType", null));
        setStepUpRequired(jsonObject.optBoolean("StepUpRequired", false));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Builds comma-joined key:value pairs, and null strings print as "null". For example:
        // title:null,code:E1,message:null,success:false,stepUpType:null,stepUpRequired:true.
        return String.format("%s:%s", "title", getTitle()) +
                String.format(",%s:%s", "code", getCode()) +
                String.format(",%s:%s", "message", getMessage()) +
                String.format(",%s:%s", "success", isSuccess()) +
                String.format(",%s:%s", "stepUpType", getStepUpType()) +
                String.format(",%s:%s", "stepUpRequired", isStepUpRequired());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.code);
        dest.writeString(this.message);
        // Booleans travel as ints, 1 for true and 0 for false. The Parcel constructor treats only
        // 1 as true.
        dest.writeInt(this.success ? 1 : 0);
        dest.writeString(this.stepUpType);
        dest.writeInt(this.stepUpRequired ? 1 : 0);
    }

    public ApiResponse(Parcel in) {
        this.title = in.readString();
        this.code = in.readString();
        this.message = in.readString();
        this.success = in.readInt() == 1;
        this.stepUpType = in.readString();
        this.stepUpRequired = in.readInt() == 1;
    }

    /**
     * Delegates to populate, so a null object yields null strings and false flags.
     */
    public ApiResponse(JSONObject jsonObject) {
        populate(jsonObject);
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

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getStepUpType() {
        return stepUpType;
    }

    public boolean isStepUpRequired() {
        return stepUpRequired;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setStepUpType(String stepUpType) {
        this.stepUpType = stepUpType;
    }

    public void setStepUpRequired(boolean stepUpRequired) {
        this.stepUpRequired = stepUpRequired;
    }
}
