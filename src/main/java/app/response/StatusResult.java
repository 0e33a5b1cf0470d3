/*
 * Reads status fields from the root of a response after the base class populates the ApiResponse
 * from the nested "Result" object. Only those root-level values go into the Parcel, in the order
 * the Parcel constructor reads them.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonParseHelper;
import payments.ApiResponse;

/**
 * Model class for responses that carry a success flag, step-up information
 * and code, title and message fields.
 */
public class StatusResult extends Result {

   private String code, title, message;
   private boolean success, stepUpRequired;
   private int stepUpType;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      super.populateFromJson(jsonObject, apiResponse);

      // Text fields go through getStringOrEmpty here, whereas ResponseStatus asks for null
      // defaults.
      code = JsonParseHelper.getStringOrEmpty(jsonObject, "Code");
      title = JsonParseHelper.getStringOrEmpty(jsonObject, "Title");
      message = JsonParseHelper.getStringOrEmpty(jsonObject, "Message");
      // The one-argument optBoolean returns false when the key is missing or not convertible, so a
      // response without "Success" counts as failed.
      success = jsonObject.optBoolean("Success");
      stepUpRequired = jsonObject.optBoolean("StepUpRequired");
      stepUpType = JsonParseHelper.getIntegerOrDefault(jsonObject, "StepUpType", 0);
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(code);
      dest.writeString(title);
      dest.writeString(message);
      // Flags are written as 1 or 0 and read back as true only for 1; keep this order identical to
      // the Parcel constructor.
      dest.writeInt(success ? 1 : 0);
      dest.writeInt(stepUpRequired ? 1 : 0);
      dest.writeInt(stepUpType);
   }

   public StatusResult() {
   }

   public StatusResult(Parcel in) {
      code = in.readString();
      title = in.readString();
      message = in.readString();
      success = in.readInt() == 1;
      stepUpRequired = in.readInt() == 1;
      stepUpType = in.readInt();
   }

   public String getCode() {
      return code;
   }

   public String getMessage() {
      return message;
   }

   public boolean getSuccess() {
      return success;
   }

   public static final Parcelable.Creator<StatusResult> CREATOR = new Parcelable.Creator<StatusResult>() {
      @Override
      public StatusResult createFromParcel(Parcel source) {
         return new StatusResult(source);
      }

      @Override
      public StatusResult[] newArray(int size) {
         return new StatusResult[size];
      }
   };

   @Override
   public int describeContents() {
      return 0;
   }
}
