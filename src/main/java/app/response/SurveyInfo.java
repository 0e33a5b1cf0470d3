/*
 * Reads a survey show rate and update frequency from an optional "SurveyData" object, where both
 * arrive as strings and are parsed into numbers, and parcels the two values.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.base.JsonPayload;
import app.util.AppLogger;
import app.util.JsonParseHelper;
import payments.ApiResponse;

public class SurveyInfo implements JsonPayload {
   private double rate;
   private int frequency;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) {
      JSONObject surveyData = jsonObject.optJSONObject("SurveyData");

      // Without "SurveyData" the fields keep their earlier values, 0 on a new instance.
      if (surveyData != null) {
         String surveyRateJson = JsonParseHelper.getStringOrDefault(surveyData, "ShowRate", "");
         String updateFrequencyJson = JsonParseHelper.getStringOrDefault(surveyData, "UpdateFrequency", "");

         try {
            // Frequency is parsed before rate, so the catch resets both to keep a half-parsed pair
            // out; for example ShowRate "0.25" with UpdateFrequency "7" gives 0.25 and 7, while
            // UpdateFrequency "7.0" makes parseInt throw and both end as 0.
            frequency = Integer.parseInt(updateFrequencyJson);
            rate = Double.parseDouble(surveyRateJson);
         } catch (NumberFormatException e) {
            AppLogger.logInfo(getClass().getName(),
                  String.format("Could not parse json | ShowRate: %s | UpdateFrequency: %s",
                        surveyRateJson,
                        updateFrequencyJson));
            rate = 0d;
            frequency = 0;
         }
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Double then int, the order the Parcel constructor reads them.
      dest.writeDouble(rate);
      dest.writeInt(frequency);
   }

   public static final Parcelable.Creator<SurveyInfo> CREATOR = new Parcelable.Creator<SurveyInfo>() {
      public SurveyInfo createFromParcel(Parcel in) {
         return new SurveyInfo(in);
      }

      public SurveyInfo[] newArray(int size) {
         return new SurveyInfo[size];
      }
   };

   protected SurveyInfo(Parcel in) {
      rate = in.readDouble();
      frequency = in.readInt();
   }

   public SurveyInfo() {
   }

   public double getRate() {
      return rate;
   }

   public int getFrequency() {
      return frequency;
   }
}
