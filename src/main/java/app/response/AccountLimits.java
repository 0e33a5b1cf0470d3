/*
 * Holds an account's credit-limit figures, two limit-change flags and a warning text, all read
 * from a JSON response and carried across an Android Parcel. populateFromJson lets the base Result
 * read its part first and then reads the nine values for this class. writeToParcel and the Parcel
 * constructor carry those nine values in one shared order, and the getters return them as parsed.
 */
package app.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.JsonParseHelper;
import payments.ApiResponse;

public class AccountLimits extends Result {

    /**
     * Amounts are kept as BigDecimal so decimal money values keep their exact scale; each holds
     * whatever JsonParseHelper.getBigDecimal returned for its key.
     */
    private BigDecimal minLimit, maxLimit, shadowLimit, currentLimit, currentBalance, minRepaymentRate;
    private boolean limitIncreaseAllowed, limitDecreaseAllowed;
    private String warningMessage;

    // ---------------------------------------------------------------------------------
    // Instance Creation
    // ---------------------------------------------------------------------------------

    public AccountLimits() {
    }

    // ---------------------------------------------------------------------------------
    // Methods From Result Class
    // ---------------------------------------------------------------------------------

    @Override
    public void populateFromJson(JSONObject json, ApiResponse apiResponse) throws JSONException {
        // Runs first so the base Result fields are filled before this class reads its own keys
        // from the same object.
        super.populateFromJson(json, apiResponse);
        minLimit = JsonParseHelper.getBigDecimal(json, "MinLimit");
        maxLimit = JsonParseHelper.getBigDecimal(json, "MaxLimit");
        shadowLimit = JsonParseHelper.getBigDecimal(json, "ShadowLimit");
        currentLimit = JsonParseHelper.getBigDecimal(json, "CurrentLimit");
        currentBalance = JsonParseHelper.getBigDecimal(json, "CurrentBalance");
        minRepaymentRate = JsonParseHelper.getBigDecimal(json, "MinRepaymentRate");
        // A missing or non-boolean flag counts as false, so limit changes stay off unless the
        // response says otherwise.
        limitIncreaseAllowed = json.optBoolean("IsLimitIncreaseAllowed", false);
        limitDecreaseAllowed = json.optBoolean("IsLimitDecreaseAllowed", false);
        warningMessage = JsonParseHelper.getStringOrEmpty(json, "WarningMessage");
    }

    // ---------------------------------------------------------------------------------
    // Parcelable Methods
    // ---------------------------------------------------------------------------------

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly; the
        // six amounts travel as Serializable values and are cast back on reading.
        dest.writeSerializable(minLimit);
        dest.writeSerializable(maxLimit);
        dest.writeSerializable(shadowLimit);
        dest.writeSerializable(currentLimit);
        dest.writeSerializable(currentBalance);
        dest.writeSerializable(minRepaymentRate);
        // Booleans travel as ints: true is written as 1, and the reader compares with 1, so a
        // stored 0 restores false.
        dest.writeInt(limitIncreaseAllowed ? 1 : 0);
        dest.writeInt(limitDecreaseAllowed ? 1 : 0);
        dest.writeString(warningMessage);
    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them; reordering either side would
     * put values in the wrong fields, for example the max limit into the min limit.
     */
    public AccountLimits(Parcel in) {
        this.minLimit = (BigDecimal) in.readSerializable();
        this.maxLimit = (BigDecimal) in.readSerializable();
        this.shadowLimit = (BigDecimal) in.readSerializable();
        this.currentLimit = (BigDecimal) in.readSerializable();
        this.currentBalance = (BigDecimal) in.readSerializable();
        this.minRepaymentRate = (BigDecimal) in.readSerializable();
        this.limitIncreaseAllowed = in.readInt() == 1;
        this.limitDecreaseAllowed = in.readInt() == 1;
        this.warningMessage = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the Parcel constructor, and
     * newArray to make a typed array of the given size.
     */
    public static final Parcelable.Creator<AccountLimits> CREATOR = new Parcelable.Creator<AccountLimits>() {
        @Override
        public AccountLimits createFromParcel(Parcel source) {
            return new AccountLimits(source);
        }

        @Override
        public AccountLimits[] newArray(int size) {
            return new AccountLimits[size];
        }
    };

    // ---------------------------------------------------------------------------------
    // Getters
    // ---------------------------------------------------------------------------------

    public BigDecimal getCurrentBalance() {
        return currentBalance;
    }

    public BigDecimal getCurrentLimit() {
        return currentLimit;
    }

    public BigDecimal getMaxLimit() {
        return maxLimit;
    }

    public BigDecimal getMinLimit() {
        return minLimit;
    }

    public BigDecimal getMinRepaymentRate() {
        return minRepaymentRate;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    public boolean isLimitDecreaseAllowed() {
        return limitDecreaseAllowed;
    }

    public boolean isLimitIncreaseAllowed() {
        return limitIncreaseAllowed;
    }
}
