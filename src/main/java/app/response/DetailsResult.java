/*
 * Wraps scheduled payment details. The overridden result key makes the base class hand the nested
 * "DetailsResult" object, not "Result", to the ApiResponse. The ScheduledPayment itself is built
 * from the root object.
 */
package app.response;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import payments.ApiResponse;
import payments.ScheduledPayment;

/**
 * Model class to wrap responses related to scheduled payment details.
 */
public class DetailsResult extends Result {

   private ScheduledPayment details;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      super.populateFromJson(jsonObject, apiResponse);

      details = new ScheduledPayment(jsonObject);
   }

   /**
    * Overrides Result's key; changing it changes which nested object populates the ApiResponse.
    */
   @Override
   public String getResultKey() {
      return "DetailsResult";
   }

   public ScheduledPayment getDetails() {
      return details;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Only the payment is parcelled; the Parcel constructor reads it back with the
      // ScheduledPayment class loader.
      dest.writeParcelable(details, flags);
   }

   public DetailsResult() {
   }

   protected DetailsResult(Parcel in) {
      this.details = in.readParcelable(ScheduledPayment.class.getClassLoader());
   }

   public static final Creator<DetailsResult> CREATOR = new Creator<DetailsResult>() {
      @Override
      public DetailsResult createFromParcel(Parcel source) {
         return new DetailsResult(source);
      }

      @Override
      public DetailsResult[] newArray(int size) {
         return new DetailsResult[size];
      }
   };
}
