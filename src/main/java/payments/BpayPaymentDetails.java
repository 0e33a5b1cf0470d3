/*
 * Extends the base payment details with a biller code, a customer reference and a biller name, and
 * changes the text shown for BPAY payments. For BPAY and BPAY_FILE_UPLOAD, the name is built from
 * the code and reference, and the title is the biller name. Every other type uses the base
 * account-based text. Parcel data holds the base fields first, then the three biller fields.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import static app.util.JsonParseHelper.getStringOrEmpty;

import org.json.JSONObject;

public class BpayPaymentDetails extends PaymentDetails2 {

    private String billerCode;
    private String customerReferenceNumber;
    private String billerName;

    public BpayPaymentDetails(JSONObject bankAccountDetails)
    {
        // The base constructor reads the shared account fields from the same object before the
        // biller fields are added.
        super(bankAccountDetails);
        if (bankAccountDetails != null) {
            billerCode = getStringOrEmpty(bankAccountDetails, "BillerCode");
            customerReferenceNumber = getStringOrEmpty(bankAccountDetails, "CustomerReferenceNumber");
            billerName = getStringOrEmpty(bankAccountDetails, "BillerName");
        }
    }

    @Override
    public String getDisplayName() {
        // The base JSON constructor never sets paymentType, so it must be set first. A switch on a
        // null enum throws NullPointerException.
        switch (getPaymentType())
        {
            case BPAY:
            case BPAY_FILE_UPLOAD:
                // Code 12345 with reference 678 gives "12345 678". With only the reference it
                // gives "678", and with neither it gives "".
                return ((!TextUtils.isEmpty(getBillerCode())?String.format("%s ", getBillerCode()):"") +
                        (!TextUtils.isEmpty(getCustomerReferenceNumber())?getCustomerReferenceNumber():"")).trim();
            default:
                return super.getDisplayName();
        }
    }

    @Override
    public String getDisplayTitle() {
        switch (getPaymentType())
        {
            case BPAY:
            case BPAY_FILE_UPLOAD:
                return getBillerName();
            default:
                return super.getDisplayTitle();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, because the Parcel constructor calls super(in) before reading its
        // own three fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.billerCode);
        dest.writeString(this.customerReferenceNumber);
        dest.writeString(this.billerName);
    }

    protected BpayPaymentDetails(Parcel in) {
        super(in);
        this.billerCode = in.readString();
        this.customerReferenceNumber = in.readString();
        this.billerName = in.readString();
    }

    public static final Parcelable.Creator<BpayPaymentDetails> CREATOR = new Parcelable.Creator<BpayPaymentDetails>() {
        @Override
        public BpayPaymentDetails createFromParcel(Parcel source) {
            return new BpayPaymentDetails(source);
        }

        @Override
        public BpayPaymentDetails[] newArray(int size) {
            return new BpayPaymentDetails[size];
        }
    };

    public String getBillerCode() {
        return billerCode;
    }

    public String getBillerName() {
        return billerName;
    }

    public String getCustomerReferenceNumber() {
        return customerReferenceNumber;
    }


}
