/*
 * Reads the top-level "Success" flag after the base class populates the ApiResponse from the
 * nested "Result" object, and parcels an ApiResponse field along with that flag.
 */
package app.response;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import payments.ApiResponse;

public class SuccessResult extends Result {

   /**
    * Set only by the Parcel constructor; the apiResponse argument of populateFromJson goes to the
    * base class and is not stored here.
    */
   private ApiResponse apiResponse;
   private boolean success;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      super.populateFromJson(jsonObject, apiResponse);

      // A missing or non-boolean "Success" reads as false.
      success = jsonObject.optBoolean("Success", false);
   }

   /**
    * Field order must match the Parcel constructor: apiResponse first, then success written as 1 or 0.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(this.apiResponse, flags);
      dest.writeInt(this.success ? 1 : 0);
   }

   public SuccessResult() {
   }

   public SuccessResult(Parcel in) {
      // Reads with the ApiResponse class loader; the flag is true only when the stored int is
      // exactly 1.
      this.apiResponse = in.readParcelable(ApiResponse.class.getClassLoader());
      this.success = in.readInt() == 1;
   }

   public boolean getSuccess() {
      return success;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public static final Creator<SuccessResult> CREATOR = new Creator<SuccessResult>() {
      @Override
      public SuccessResult createFromParcel(Parcel source) {
         return new SuccessResult(source);
      }

      @Override
      public SuccessResult[] newArray(int size) {
         return new SuccessResult[size];
      }
   };
}
