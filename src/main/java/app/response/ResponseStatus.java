/*
 * Reads a response status from the top level of a JSON object, covering its text fields, success
 * flag and step-up details, without touching the ApiResponse. All seven values are carried through
 * a Parcel.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.base.JsonPayload;
import app.util.JsonParseHelper;
import payments.ApiResponse;

public class ResponseStatus implements JsonPayload {
   private String vector;
   private String code;
   private String title;
   private String message;
   private boolean success;
   private boolean stepUpRequired;
   private int stepUpType;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) {
      // Strings are requested with null as the default, StepUpType with 0, and both flags fall
      // back to false when their keys are missing.
      vector = JsonParseHelper.getStringOrDefault(jsonObject, "Vector", null);
      code = JsonParseHelper.getStringOrDefault(jsonObject, "Code", null);
      title = JsonParseHelper.getStringOrDefault(jsonObject, "Title", null);
      message = JsonParseHelper.getStringOrDefault(jsonObject, "Message", null);
      success = jsonObject.optBoolean("Success", false);
      stepUpRequired = jsonObject.optBoolean("StepUpRequired", false);
      stepUpType = JsonParseHelper.getIntegerOrDefault(jsonObject, "StepUpType", 0);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(vector);
      dest.writeString(code);
      dest.writeString(title);
      dest.writeString(message);
      // Booleans travel as ints: true is written as 1, false as 0, and the Parcel constructor
      // treats only 1 as true.
      dest.writeInt(success ? 1 : 0);
      dest.writeInt(stepUpRequired ? 1 : 0);
      dest.writeInt(stepUpType);
   }

   public ResponseStatus() {
   }

   /**
    * Reads in exactly the order writeToParcel writes: four strings, the two flag ints, then
    * stepUpType; any change must be made in both places.
    */
   public ResponseStatus(Parcel in) {
      vector = in.readString();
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

   public String getVector() {
      return vector;
   }

   public boolean getSuccess() {
      return success;
   }

   public static final Parcelable.Creator<ResponseStatus> CREATOR = new Parcelable.Creator<ResponseStatus>() {
      @Override
      public ResponseStatus createFromParcel(Parcel source) {
         return new ResponseStatus(source);
      }

      @Override
      public ResponseStatus[] newArray(int size) {
         return new ResponseStatus[size];
      }
   };
}
