/*
 * Builds a Payment from the root response object after the base class populates the ApiResponse
 * from the nested "Result" object, and parcels that Payment as its only content.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import payments.ApiResponse;
import payments.Payment;

public class ProductResult extends Result {
   private Payment product;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      super.populateFromJson(jsonObject, apiResponse);

      // Payment receives the whole root object, not the nested "Result" one, so it reads the
      // top-level keys.
      product = new Payment(jsonObject);
   }

   public ProductResult() {
   }

   public ProductResult(Parcel in) {
      // Reads the Payment back with ProductResult's class loader, matching the single
      // writeParcelable in writeToParcel.
      this.product = in.readParcelable(ProductResult.class.getClassLoader());
   }

   public static final Parcelable.Creator<ProductResult> CREATOR = new Parcelable.Creator<ProductResult>() {
      @Override
      public ProductResult createFromParcel(Parcel source) {
         return new ProductResult(source);
      }

      @Override
      public ProductResult[] newArray(int size) {
         return new ProductResult[size];
      }
   };

   public Payment getProduct() {
      return product;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(product, flags);
   }
}
