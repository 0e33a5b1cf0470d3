/*
 * Reads a "Toggles" array into a map from feature name to enabled flag without touching the
 * ApiResponse, and parcels that map as one serializable value.
 */
package app.response;

import android.os.Parcel;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.JsonPayload;
import app.util.JsonParseHelper;
import payments.ApiResponse;

public class FeatureToggles implements JsonPayload {

   /**
    * The map is not cleared between calls, so populating again adds to or overwrites earlier
    * toggles.
    */
   private HashMap<String, Boolean> toggles = new HashMap<>();

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      final JSONArray featureToggles = JsonParseHelper.getJsonArray(jsonObject, "Toggles");

      for (int i = 0; i < featureToggles.length(); i++) {
         final JSONObject featureToggle = featureToggles.optJSONObject(i);
         // getString and getBoolean throw JSONException when "Name" or "IsEnabled" is missing or
         // of the wrong type, ending the loop early; a repeated name keeps the later value because
         // put replaces it.
         toggles.put(featureToggle.getString("Name"), featureToggle.getBoolean("IsEnabled"));
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeSerializable(this.toggles);
   }

   public FeatureToggles() {
   }

   public FeatureToggles(Parcel in) {
      this.toggles = (HashMap<String, Boolean>) in.readSerializable();
   }

   public static final Creator<FeatureToggles> CREATOR = new Creator<FeatureToggles>() {
      @Override
      public FeatureToggles createFromParcel(Parcel source) {
         return new FeatureToggles(source);
      }

      @Override
      public FeatureToggles[] newArray(int size) {
         return new FeatureToggles[size];
      }
   };

   public HashMap<String, Boolean> getToggles() {
      return toggles;
   }
}
