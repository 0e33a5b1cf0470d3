/*
 * Models one purchase turned into an instalment loan: transaction id, amount, date and narrative,
 * plus fee, per-instalment and total repayment amounts and an estimated interest saving. It is
 * filled either from a JSON object through JsonParseHelper or from an Android Parcel, and writes
 * itself back to a Parcel so it can be passed between Android components. Money values are
 * BigDecimal and the date a Date, and both travel through the parcel as Serializable.
 */
package accounts;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;

import app.util.JsonParseHelper;

public class InstalmentLoanPurchase implements Parcelable {
    /**
     * Set to the class name by each constructor and never parcelled, so every constructor must
     * assign it for the final field to compile.
     */
    private final String name;
    private String tranIdentifier;
    private BigDecimal tranAmount;
    private Date tranDate;

    private BigDecimal feeAmount;
    private BigDecimal instalmentRepaymentAmount;
    private BigDecimal totalRepaymentAmount;
    private BigDecimal estimatedInterestSaving;
    private String tranNarrative;

    public InstalmentLoanPurchase() {
        this.name = "InstalmentLoanPurchase";
    }

    public void readFromParcel(final Parcel in) {
        // The order in which we read data from the parcel needs to match
        // the order that we wrote it in the writeToParcel() method.

        tranIdentifier = in.readString();
        // Eight values in all: the two Strings use readString and the six others readSerializable;
        // a drift in order can silently swap amounts or fail a cast when a Date lands in a
        // BigDecimal field.
        feeAmount = (BigDecimal) in.readSerializable();
        totalRepaymentAmount = (BigDecimal) in.readSerializable();
        tranDate = (Date) in.readSerializable();
        tranAmount = (BigDecimal) in.readSerializable();
        instalmentRepaymentAmount = (BigDecimal) in.readSerializable();
        tranNarrative  = in.readString();
        estimatedInterestSaving = (BigDecimal) in.readSerializable();

    }

    @Override
    public String toString() {
        // Pairs are appended with no separator, e.g.
        // tranIdentifier:T1feeAmount:2.50totalRepaymentAmount:..., and a null field prints as
        // null.
        StringBuilder bld = new StringBuilder();
        bld.append(String.format("%s:%s", "tranIdentifier", getTranIdentifier()));
        bld.append(String.format("%s:%s", "feeAmount", getFeeAmount()));
        bld.append(String.format("%s:%s", "totalRepaymentAmount", getTotalRepaymentAmount()));
        bld.append(String.format("%s:%s", "tranDate", getTranDate()));
        bld.append(String.format("%s:%s", "tranAmount", getTranAmount()));
        bld.append(String.format("%s:%s", "instalmentRepaymentAmount", getInstalmentRepaymentAmount()));
        bld.append(String.format("%s:%s", "tranNarrative", getTranNarrative()));
        bld.append(String.format("%s:%s", "estimatedInterestSaving", getEstimatedInterestSaving()));
        return bld.toString();
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // We just need to write each field into the
        // parcel. When we read from parcel, they
        // will come back in the same order

        dest.writeString(tranIdentifier);
        // A new field must be written at the same position here as it is read in readFromParcel,
        // or every later value shifts.
        dest.writeSerializable(feeAmount);
        dest.writeSerializable(totalRepaymentAmount);
        dest.writeSerializable(tranDate);
        dest.writeSerializable(tranAmount);
        dest.writeSerializable(instalmentRepaymentAmount);
        dest.writeString(tranNarrative);
        dest.writeSerializable(estimatedInterestSaving);

    }

    /**
     * JSON keys are the field names with a capital first letter, e.g. FeeAmount for feeAmount;
     * strings go through getStringOrEmpty and amounts through getBigDecimal.
     */
    public InstalmentLoanPurchase(JSONObject obj){
        this.name = "InstalmentLoanPurchase";
        setTranIdentifier(JsonParseHelper.getStringOrEmpty(obj, "TranIdentifier"));
        setFeeAmount(JsonParseHelper.getBigDecimal(obj, "FeeAmount"));
        setTotalRepaymentAmount(JsonParseHelper.getBigDecimal(obj, "TotalRepaymentAmount"));
        setTranDate(JsonParseHelper.getDate(obj, "TranDate"));
        setTranAmount(JsonParseHelper.getBigDecimal(obj, "TranAmount"));
        setInstalmentRepaymentAmount(JsonParseHelper.getBigDecimal(obj, "InstalmentRepaymentAmount"));
        setTranNarrative(JsonParseHelper.getStringOrEmpty(obj, "TranNarrative"));
        setEstimatedInterestSaving(JsonParseHelper.getBigDecimal(obj, "EstimatedInterestSaving"));

    }


    public InstalmentLoanPurchase(final Parcel in) {
        // We need to recreate the fields in the same
        // order that we wrote them
        name = "InstalmentLoanPurchase";
        readFromParcel(in);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel delegates to the
     * Parcel constructor and newArray only allocates an array of the requested size.
     */
    public static final Creator<InstalmentLoanPurchase> CREATOR = new Parcelable.Creator<InstalmentLoanPurchase>() {

        @Override
        public InstalmentLoanPurchase createFromParcel(final Parcel in) {
            return new InstalmentLoanPurchase(in);
        }

        @Override
        public InstalmentLoanPurchase[] newArray(final int size) {
            return new InstalmentLoanPurchase[size];
        }
    };

    public String getTranIdentifier() {
        return tranIdentifier;
    }

    public void setTranIdentifier(String tranIdentifier) {
        this.tranIdentifier = tranIdentifier;
    }

    public BigDecimal getTranAmount() {
        return tranAmount;
    }

    public void setTranAmount(BigDecimal tranAmount) {
        this.tranAmount = tranAmount;
    }

    public Date getTranDate() {
        return tranDate;
    }

    public void setTranDate(Date tranDate) {
        this.tranDate = tranDate;
    }

    /**
     * Requires feeAmount to be non-null, since compareTo is called on it; compareTo ignores scale,
     * so 0.00 and 0 both count as non-positive, which BigDecimal.equals would not give.
     */
    public boolean isFeeNonPositive() {
        return getFeeAmount().compareTo(BigDecimal.ZERO) <= 0;
    }

    public BigDecimal getFeeAmount() {
        return feeAmount;
    }

    public void setFeeAmount(BigDecimal feeAmount) {
        this.feeAmount = feeAmount;
    }

    public BigDecimal getTotalRepaymentAmount() {
        return totalRepaymentAmount;
    }

    public void setTotalRepaymentAmount(BigDecimal totalRepaymentAmount) {
        this.totalRepaymentAmount = totalRepaymentAmount;
    }

    public BigDecimal getEstimatedInterestSaving() {
        return estimatedInterestSaving;
    }

    public void setEstimatedInterestSaving(BigDecimal estimatedInterestSaving) {
        this.estimatedInterestSaving = estimatedInterestSaving;
    }

    public BigDecimal getInstalmentRepaymentAmount() {
        return instalmentRepaymentAmount;
    }

    public void setInstalmentRepaymentAmount(BigDecimal instalmentRepaymentAmount) {
        this.instalmentRepaymentAmount = instalmentRepaymentAmount;
    }

    public String getTranNarrative() {
        return tranNarrative;
    }

    public void setTranNarrative(String tranNarrative) {
        this.tranNarrative = tranNarrative;
    }
}
