/*
 * Holds an account's dates, money amounts, product labels and two flags. It is filled either from
 * a service JSON object by populateFromJson or from an Android Parcel by the protected constructor
 * that CREATOR calls. writeToParcel and the Parcel constructor must handle the seventeen fields in
 * the same order with matching read and write calls, because a Parcel carries no field names. The
 * getters only return the stored values; nothing here is derived, defaulted or validated.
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

/**
 * a summary of an account's details, as retrieved from the service.
 */
public class AccountSummary implements JsonPayload {
    private Date paymentDueDate;
    private Date statementIssuedDate;
    private Date lastPaymentDate;
    private BigDecimal accountBalance;
    private BigDecimal availableCredit;
    private BigDecimal accountLimit;
    private BigDecimal minimumPaymentRequired;
    private BigDecimal lastStatementBalance;
    private BigDecimal lastPaymentAmount;
    private BigDecimal accruedCashbackUnpaid;
    private String productDescription;
    private String productShortName;
    private String productCode;
    private boolean hasRewards;
    private boolean hasInstalmentLoans;
    private BigDecimal balancePlusMonthlyInstalment;
    private BigDecimal minimumAmountPlusMonthlyInstalment;

    /**
     * Reads values in exactly the order writeToParcel writes them: three dates, seven amounts,
     * three strings, two flags, then the two instalment amounts. If either side is reordered,
     * every later value shifts into the wrong field, or one of the casts throws
     * ClassCastException.
     */
    protected AccountSummary(Parcel in) {
        paymentDueDate = (Date) in.readSerializable();
        statementIssuedDate = (Date) in.readSerializable();
        lastPaymentDate = (Date) in.readSerializable();
        accountBalance = (BigDecimal) in.readSerializable();
        availableCredit = (BigDecimal) in.readSerializable();
        accountLimit = (BigDecimal) in.readSerializable();
        minimumPaymentRequired = (BigDecimal) in.readSerializable();
        lastStatementBalance = (BigDecimal) in.readSerializable();
        lastPaymentAmount = (BigDecimal) in.readSerializable();
        accruedCashbackUnpaid = (BigDecimal) in.readSerializable();
        productDescription = in.readString();
        productShortName = in.readString();
        productCode = in.readString();
        // Each flag travels as a single byte, and any non-zero byte reads back as true. This
        // matches the 1 or 0 that writeToParcel writes.
        hasRewards = in.readByte() != 0;
        hasInstalmentLoans = in.readByte() != 0;
        balancePlusMonthlyInstalment = (BigDecimal) in.readSerializable();
        minimumAmountPlusMonthlyInstalment = (BigDecimal) in.readSerializable();
    }

    /**
     * Overwrites every field from the JSON keys listed below and never reads rawResponse. Calling
     * it again on the same instance therefore replaces all earlier values rather than merging
     * them.
     */
    @Override
    public void populateFromJson(JSONObject input, ApiResponse rawResponse) {
        paymentDueDate = JsonParseHelper.getDate(input, "PaymentDueDate");
        statementIssuedDate = JsonParseHelper.getDate(input, "DateStatementIssued");
        lastPaymentDate = JsonParseHelper.getDate(input, "LastPaymentDate");
        accountBalance = JsonParseHelper.getBigDecimal(input, "AccountBalance");
        availableCredit = JsonParseHelper.getBigDecimal(input, "AvailableCredit");
        accountLimit = JsonParseHelper.getBigDecimal(input, "AccountLimit");
        minimumPaymentRequired = JsonParseHelper.getBigDecimal(input, "MinimumPaymentRequired");
        lastStatementBalance = JsonParseHelper.getBigDecimal(input, "LastStatementBalance");
        lastPaymentAmount = JsonParseHelper.getBigDecimal(input, "LastPaymentAmount");
        accruedCashbackUnpaid = JsonParseHelper.getBigDecimal(input, "AccruedCashbackUnpaid");
        // Null is passed as the default, so an absent product string stays distinguishable from
        // one that is present but empty.
        productDescription = JsonParseHelper.getStringOrDefault(input, "ProductDescription", null);
        productShortName = JsonParseHelper.getStringOrDefault(input, "ProductShortName", null);
        productCode = JsonParseHelper.getStringOrDefault(input, "ProductCode", null);
        // optBoolean returns false when the key is absent or not boolean-like. A missing flag
        // therefore reads as no rewards or no instalment loans.
        hasRewards = input.optBoolean("HasRewards", false);
        hasInstalmentLoans = input.optBoolean("HasInstalmentLoans", false);
        balancePlusMonthlyInstalment = JsonParseHelper.getBigDecimal(input, "BalancePlusMonthlyInstalment");
        minimumAmountPlusMonthlyInstalment = JsonParseHelper.getBigDecimal(input, "MinimumAmountPlusMonthlyInstalment");
    }

    /**
     * Leaves every object field null and both flags false until populateFromJson or the Parcel
     * constructor fills them.
     */
    public AccountSummary() {}
    
    public BigDecimal getAccountLimit() {
        return accountLimit;
    }
    
    public BigDecimal getBalancePlusMonthlyInstalment() {
        return balancePlusMonthlyInstalment;
    }
    
    /**
     * @return the creditCardStatement Date.
     */
    public Date getStatementIssuedDate() {
        return statementIssuedDate;
    }
    
    /**
     * @return whether a the account has a instalment loans.
     */
    public boolean hasInstalmentLoans() {
        return hasInstalmentLoans;
    }

    /**
     * Zero declares that the parcelled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    public BigDecimal getLastStatementBalance() {
        return lastStatementBalance;
    }
    
    public BigDecimal getMinimumAmountPlusMonthlyInstalment() {
        return minimumAmountPlusMonthlyInstalment;
    }
    
    public BigDecimal getMinimumPaymentRequired() {
        return minimumPaymentRequired;
    }

    /**
     * @return the payment Due Date.
     */
    public Date getPaymentDueDate() {
        return paymentDueDate;
    }
    
    /**
     * Writes in the fixed order the Parcel constructor reads. Any field added here must be read at
     * the same position there, and with the matching read call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(paymentDueDate);
        dest.writeSerializable(statementIssuedDate);
        dest.writeSerializable(lastPaymentDate);
        dest.writeSerializable(accountBalance);
        dest.writeSerializable(availableCredit);
        dest.writeSerializable(accountLimit);
        dest.writeSerializable(minimumPaymentRequired);
        dest.writeSerializable(lastStatementBalance);
        dest.writeSerializable(lastPaymentAmount);
        dest.writeSerializable(accruedCashbackUnpaid);
        dest.writeString(productDescription);
        dest.writeString(productShortName);
        dest.writeString(productCode);
        // The booleans are written as 1 or 0 bytes because the Parcel constructor reads them back
        // with readByte.
        dest.writeByte((byte) (hasRewards ? 1 : 0));
        dest.writeByte((byte) (hasInstalmentLoans ? 1 : 0));
        dest.writeSerializable(balancePlusMonthlyInstalment);
        dest.writeSerializable(minimumAmountPlusMonthlyInstalment);
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<AccountSummary> CREATOR = new Parcelable.Creator<AccountSummary>() {
        @Override
        public AccountSummary createFromParcel(Parcel in) {
            return new AccountSummary(in);
        }

        @Override
        public AccountSummary[] newArray(int size) {
            return new AccountSummary[size];
        }
    };
}
