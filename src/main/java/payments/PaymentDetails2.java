/*
 * Holds the account side of a payment and derives the name and title shown for it. The account
 * side is a BSB, account number, title, nickname, alias, description, transaction id and value,
 * plus a payment type. Values come either from a JSON object or from a Parcel. Subclasses such as
 * BpayPaymentDetails call the JSON and Parcel constructors first, then add their own fields after
 * these.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import static app.util.JsonParseHelper.getBigDecimal;
import static app.util.JsonParseHelper.getStringOrEmpty;

import java.math.BigDecimal;

import org.json.JSONObject;

public class PaymentDetails2 implements Parcelable {

    private String bsbNumber;
    private String accountNumber;
    private String accountTitle;
    private String accountNickName;
    private String description;
    private String alias;
    private String transactionId;
    private BigDecimal transactionValue;
    private PaymentType paymentType;

    /**
     * Leaves every field null, paymentType included.
     */
    public PaymentDetails2(){

    }

    public PaymentDetails2(JSONObject bankAccountDetails)
    {
        // paymentType is never read from JSON; callers must set it through setPaymentType.
        if (bankAccountDetails != null) {
            bsbNumber = getStringOrEmpty(bankAccountDetails, "BsbNumber");
            accountNumber = getStringOrEmpty(bankAccountDetails, "AccountNumber");
            accountTitle = getStringOrEmpty(bankAccountDetails, "AccountTitle");
            accountNickName = getStringOrEmpty(bankAccountDetails, "AccountNickName");
            description = getStringOrEmpty(bankAccountDetails, "Description");
            transactionId = getStringOrEmpty(bankAccountDetails, "TransactionId");
            transactionValue = getBigDecimal(bankAccountDetails, "TransactionValue");
            // The alias is read from the AliasX key.
            alias = getStringOrEmpty(bankAccountDetails, "AliasX");
        }
    }

    public String getAccountNickName() {
        return accountNickName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountTitle() {
        return accountTitle;
    }

    public String getBsbNumber() {
        return bsbNumber;
    }

    public String getAlias() {
        return alias;
    }

    public String getDisplayName() {
        // A non-empty alias wins. Otherwise the BSB and account number are joined with a space,
        // and TextUtils.isEmpty treats null as empty. For example, with no alias, BSB 062000 and
        // account 1234 give "062000 1234".
        String displayName = !TextUtils.isEmpty(getAlias()) ? getAlias() :
                ((!TextUtils.isEmpty(getBsbNumber()) ? String.format("%s ", getBsbNumber()) : "") +
                                (!TextUtils.isEmpty(getAccountNumber()) ? getAccountNumber() : ""));

        // Trimming drops the trailing space left when only a BSB is present, so BSB 062000 alone
        // gives "062000".
        return displayName.trim();
    }

    public String getDisplayTitle() {
        // Falls back to the account title when the nickname is null or empty, and that title may
        // itself be null.
        return !TextUtils.isEmpty(getAccountNickName()) ? getAccountNickName() : getAccountTitle();
    }

    public String getDescription() {
        return description;
    }

    public PaymentType getPaymentType()
    {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType)
    {
        this.paymentType = paymentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order puts the alias third, before the title, which differs from the field
        // declaration order. The Parcel constructor must read in the same order.
        dest.writeString(this.bsbNumber);
        dest.writeString(this.accountNumber);
        dest.writeString(this.alias);
        dest.writeString(this.accountTitle);
        dest.writeString(this.accountNickName);
        dest.writeString(this.description);
        dest.writeString(this.transactionId);
        // The BigDecimal and the enum go in as Serializable, so null values survive the round
        // trip.
        dest.writeSerializable(this.transactionValue);
        dest.writeSerializable(this.paymentType);
    }

    /**
     * Subclass constructors call this first, then read their own fields after these nine.
     */
    protected PaymentDetails2(Parcel in) {
        this.bsbNumber = in.readString();
        this.accountNumber = in.readString();
        this.alias = in.readString();
        this.accountTitle = in.readString();
        this.accountNickName = in.readString();
        this.description = in.readString();
        this.transactionId = in.readString();
        this.transactionValue = (BigDecimal) in.readSerializable();
        this.paymentType = (PaymentType) in.readSerializable();
    }

    public static final Parcelable.Creator<PaymentDetails2> CREATOR = new Parcelable.Creator<PaymentDetails2>() {
        @Override
        public PaymentDetails2 createFromParcel(Parcel source) {
            return new PaymentDetails2(source);
        }

        @Override
        public PaymentDetails2[] newArray(int size) {
            return new PaymentDetails2[size];
        }
    };
}
