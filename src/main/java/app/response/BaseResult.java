package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import app.base.JsonPayload;
import payments.ApiResponse;

/**
 * Base class for responses whose common values are nested under a result key.
 * Subclasses name that key; the nested object is handed to the {@link ApiResponse}
 * for population.
 */
public abstract class BaseResult implements JsonPayload {

   public abstract String getResultKey();

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      // Population is skipped without error when the root is null, the key is missing or not an
      // object, or apiResponse is null.
      final JSONObject resultObject = jsonObject != null ? jsonObject.optJSONObject(getResultKey()) : null;
      if (resultObject != null && apiResponse != null) {
         apiResponse.populate(resultObject);
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * Nothing is written here. Subclasses that carry data override this method and supply their own
    * CREATOR.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {

   }

   public static final Parcelable.Creator<BaseResult> CREATOR = new Parcelable.Creator<BaseResult>() {
      @Override
      public BaseResult createFromParcel(Parcel source) {
         return null;
      }

      @Override
      public BaseResult[] newArray(int size) {
         return new BaseResult[size];
      }
   };
}
