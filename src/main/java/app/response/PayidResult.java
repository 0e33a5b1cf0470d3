/*
 * Turns the "PayidStatusCode" string into an AccountStatus after the base class populates the
 * ApiResponse from the nested "Result" object, and parcels that status as one serializable value.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import payments.AccountStatus;
import payments.ApiResponse;

public class PayidResult extends Result {

   private AccountStatus status;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      super.populateFromJson(jsonObject, apiResponse);

      // optString returns "" when the key is absent, so AccountStatus.parse always receives a
      // non-null string.
      status = AccountStatus.parse(jsonObject.optString("PayidStatusCode"));
   }

   public PayidResult() {
   }

   public PayidResult(Parcel in) {
      // The cast matches writeToParcel, which writes only this serializable status.
      this.status = (AccountStatus) in.readSerializable();
   }

   public static final Parcelable.Creator<PayidResult> CREATOR = new Parcelable.Creator<PayidResult>() {
      @Override
      public PayidResult createFromParcel(Parcel source) {
         return new PayidResult(source);
      }

      @Override
      public PayidResult[] newArray(int size) {
         return new PayidResult[size];
      }
   };

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeSerializable(status);
   }

   public AccountStatus getStatus() {
      return status;
   }
}
