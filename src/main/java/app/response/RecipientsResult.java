/*
 * Parses a page of recipients: each "Recipients" element becomes a NominatedBiller and
 * "PagingData" becomes a PagingInfo. It implements JsonPayload directly rather than extending
 * Result, so the ApiResponse argument is not populated here.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.JsonPayload;
import app.util.JsonParseHelper;
import payments.ApiResponse;
import payments.NominatedBiller;
import payments.PagingInfo;

public class RecipientsResult implements JsonPayload {
   private ArrayList<NominatedBiller> recipients;
   private PagingInfo paging;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) {
      // A fresh list on each call keeps repeated populations from accumulating billers.
      recipients = new ArrayList<>();

      // This local array shadows the field; the loop adds to this.recipients.
      final JSONArray recipients = JsonParseHelper.getJsonArray(jsonObject, "Recipients");

      for (int i=0; i<recipients.length(); i++) {
         this.recipients.add(new NominatedBiller(recipients.optJSONObject(i)));
      }

      // optJSONObject yields null when "PagingData" is absent or not an object, and that null is
      // what PagingInfo receives.
      this.paging = new PagingInfo(jsonObject.optJSONObject("PagingData"));
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The list is written before paging, the order the Parcel constructor reads them back.
      dest.writeList(this.recipients);
      dest.writeParcelable(this.paging, flags);
   }

   public static final Parcelable.Creator<RecipientsResult> CREATOR = new Parcelable.Creator<RecipientsResult>() {
      @Override
      public RecipientsResult createFromParcel(Parcel source) {
         return new RecipientsResult(source);
      }

      @Override
      public RecipientsResult[] newArray(int size) {
         return new RecipientsResult[size];
      }
   };

   public RecipientsResult(Parcel in) {
      this.recipients = in.readArrayList(NominatedBiller.class.getClassLoader());
      this.paging = in.readParcelable(PagingInfo.class.getClassLoader());
   }

   public RecipientsResult() {
   }

   public PagingInfo getPaging() {
      return paging;
   }

   public ArrayList<NominatedBiller> getRecipients() {
      return recipients;
   }
}
