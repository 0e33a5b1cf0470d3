/*
 * Holds term deposit figures read from the top level of a JSON object without touching the
 * ApiResponse. Term lengths and signature count are nullable Integers, alongside a BigDecimal
 * rate, two dates and three strings. writeToParcel and the protected Parcel constructor must agree
 * field by field, because a Parcel carries values by position with no names.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;

import app.base.JsonPayload;
import app.util.JsonParseHelper;
import payments.ApiResponse;

public class TermDeposit implements JsonPayload {

   private String interestFrequency, linkedAccountNumber, redirectionAccountNumber;
   /**
    * Boxed so a missing value can be kept as null instead of being forced to 0; the Parcel code
    * below has to handle that null.
    */
   private Integer termInMonths, termInDays, signaturesRequired;
   private BigDecimal interestRate;
   private Date nextInterestDate, maturityDate;

   @Override
   public void populateFromJson(JSONObject jsonObject, ApiResponse apiResponse) {
      // Each integer is requested with null as its default, unlike the 0 default used by the
      // status classes.
      termInMonths = JsonParseHelper.getIntegerOrDefault(jsonObject, "TermInMonths", null);
      termInDays = JsonParseHelper.getIntegerOrDefault(jsonObject, "TermInDays", null);
      interestRate = JsonParseHelper.getBigDecimal(jsonObject, "InterestRate");
      nextInterestDate = JsonParseHelper.getDate(jsonObject, "NextInterestDate");
      maturityDate = JsonParseHelper.getDate(jsonObject, "MaturityDate");
      interestFrequency = JsonParseHelper.getStringOrDefault(jsonObject, "InterestFrequency", null);
      linkedAccountNumber = JsonParseHelper.getStringOrDefault(jsonObject, "LinkedAccountNumber", null);
      redirectionAccountNumber = JsonParseHelper.getStringOrDefault(jsonObject, "RedirectionAccountNumber", null);
      signaturesRequired = JsonParseHelper.getIntegerOrDefault(jsonObject, "SignaturesRequired", null);
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // A nullable Integer is written as a marker byte followed, only when present, by the value:
      // termInMonths 12 becomes byte 1 then int 12, while null becomes byte 0 alone. Calling
      // writeInt on null would throw when unboxing.
      if (termInMonths == null) {
         dest.writeByte((byte) 0);
      } else {
         dest.writeByte((byte) 1);
         dest.writeInt(this.termInMonths);
      }
      if (termInDays == null) {
         dest.writeByte((byte) 0);
      } else {
         dest.writeByte((byte) 1);
         dest.writeInt(this.termInDays);
      }
      if (signaturesRequired == null) {
         dest.writeByte((byte) 0);
      } else {
         dest.writeByte((byte) 1);
         dest.writeInt(this.signaturesRequired);
      }
      // The BigDecimal and both Dates are written as serializable objects, then the three strings,
      // in the same order the constructor casts and reads them back.
      dest.writeSerializable(this.interestRate);
      dest.writeSerializable(this.nextInterestDate);
      dest.writeSerializable(this.maturityDate);
      dest.writeString(this.interestFrequency);
      dest.writeString(this.linkedAccountNumber);
      dest.writeString(this.redirectionAccountNumber);
   }

   public TermDeposit() {
   }

   protected TermDeposit(Parcel in) {
      // A 0 marker means nothing else was written for this field, so no int is read; reading one
      // anyway would shift every value after it.
      if (in.readByte() == 0) {
         termInMonths = null;
      } else {
         termInMonths = in.readInt();
      }
      if (in.readByte() == 0) {
         termInDays = null;
      } else {
         termInDays = in.readInt();
      }
      if (in.readByte() == 0) {
         signaturesRequired = null;
      } else {
         signaturesRequired = in.readInt();
      }
      // The casts rely on writeToParcel having written a BigDecimal and then two Dates at these
      // positions.
      this.interestRate = (BigDecimal) in.readSerializable();
      this.nextInterestDate = (Date) in.readSerializable();
      this.maturityDate = (Date) in.readSerializable();
      this.interestFrequency = in.readString();
      this.linkedAccountNumber = in.readString();
      this.redirectionAccountNumber = in.readString();
   }

   public static final Parcelable.Creator<TermDeposit> CREATOR = new Parcelable.Creator<TermDeposit>() {
      @Override
      public TermDeposit createFromParcel(Parcel source) {
         return new TermDeposit(source);
      }

      @Override
      public TermDeposit[] newArray(int size) {
         return new TermDeposit[size];
      }
   };


   public String getInterestFrequency() {
      return interestFrequency;
   }

   public BigDecimal getInterestRate() {
      return interestRate;
   }

   public String getLinkedAccountNumber() {
      return linkedAccountNumber;
   }

   public Date getMaturityDate() {
      return maturityDate;
   }

   public Date getNextInterestDate() {
      return nextInterestDate;
   }

   public String getRedirectionAccountNumber() {
      return redirectionAccountNumber;
   }

   public Integer getSignaturesRequired() {
      return signaturesRequired;
   }

   public Integer getTermInDays() {
      return termInDays;
   }

   public Integer getTermInMonths() {
      return termInMonths;
   }
}
