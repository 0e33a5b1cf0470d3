package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.base.JsonPayload;
import payments.ApiResponse;

/**
 * This class represents responses that do not have a nested result element,
 * i.e. the values are all at root level, so the whole root object is handed
 * to the {@link ApiResponse} for population.
 */
public class CallbackResult implements JsonPayload {

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) {
      // Unlike BaseResult, there is no null check here, so callers must pass a non-null
      // apiResponse.
      apiResponse.populate(jsonObject);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Nothing is parcelled, because the state lives in the ApiResponse and not in this object.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {

   }

   public static final Parcelable.Creator<CallbackResult> CREATOR = new Parcelable.Creator<CallbackResult>() {
      @Override
      public CallbackResult createFromParcel(Parcel source) {
         return null;
      }

      @Override
      public CallbackResult[] newArray(int size) {
         return new CallbackResult[size];
      }
   };
}
