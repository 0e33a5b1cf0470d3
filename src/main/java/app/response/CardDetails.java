/*
 * Holds card details read from the root of a response, after the base class has populated the
 * ApiResponse from the nested "Result" object. The fields are flattened into a Parcel in one fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that
 * order.
 */
package app.response;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonParseHelper;
import payments.ApiResponse;

public class CardDetails extends Result {

   private ApiResponse account;

   private String cardNumber;
   private String cvcAmex;
   private String accessColour;
   private String expiryDate;
   private String accessType;
   private String cvc2;
   private String embossingName;
   private String accessDescription;

   /**
    * Every field is read with null as the default value, and each call assigns every field again,
    * so a second population keeps nothing from the first.
    */
   private void parseFields(JSONObject json) {
      cardNumber = JsonParseHelper.getStringOrDefault(json, "CardNumber", null);
      cvcAmex = JsonParseHelper.getStringOrDefault(json, "CVCAMEX", null);
      accessColour = JsonParseHelper.getStringOrDefault(json, "AccessColour", null);
      expiryDate = JsonParseHelper.getStringOrDefault(json, "ExpiryDate", null);
      accessType = JsonParseHelper.getStringOrDefault(json, "AccessType", null);
      cvc2 = JsonParseHelper.getStringOrDefault(json, "CVC2", null);
      embossingName = JsonParseHelper.getStringOrDefault(json, "EmbossingName", null);
      accessDescription = JsonParseHelper.getStringOrDefault(json, "AccessDescription", null);
   }

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) throws JSONException {
      super.populateFromJson(jsonObject, apiResponse);

      parseFields(jsonObject);
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // The account parcelable goes first and the eight strings follow in the order the Parcel
      // constructor reads them; a new field must go at the same position in both methods, or every
      // later value shifts.
      dest.writeParcelable(this.account, flags);
      dest.writeString(this.cardNumber);
      dest.writeString(this.cvcAmex);
      dest.writeString(this.accessColour);
      dest.writeString(this.expiryDate);
      dest.writeString(this.accessType);
      dest.writeString(this.cvc2);
      dest.writeString(this.embossingName);
      dest.writeString(this.accessDescription);
   }

   public CardDetails() {
   }

   /**
    * Private, so instances come from Parcels only through CREATOR; account is read with the
    * ApiResponse class loader.
    */
   private CardDetails(Parcel in) {
      this.account = in.readParcelable(ApiResponse.class.getClassLoader());
      this.cardNumber = in.readString();
      this.cvcAmex = in.readString();
      this.accessColour = in.readString();
      this.expiryDate = in.readString();
      this.accessType = in.readString();
      this.cvc2 = in.readString();
      this.embossingName = in.readString();
      this.accessDescription = in.readString();
   }

   public String getCardNumber() {
      return cardNumber;
   }

   public String getCvc2() {
      return cvc2;
   }

   public static final Creator<CardDetails> CREATOR = new Creator<CardDetails>() {
      @Override
      public CardDetails createFromParcel(Parcel source) {
         return new CardDetails(source);
      }

      @Override
      public CardDetails[] newArray(int size) {
         return new CardDetails[size];
      }
   };

   @Override
   public int describeContents() {
      return 0;
   }

   public String getEmbossingName() {
      return embossingName;
   }

   public String getExpiryDate() {
      return expiryDate;
   }
}
