/*
 * A NominatedBiller built from a biller code, name and customer reference, with an enabled flag
 * kept as a Boolean so it may be null. Parcel data is the base fields followed by the serialized
 * flag.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

public class PayeeRecipient extends NominatedBiller {

    private final String type = "Recipient";

    private Boolean enabled = null;

    public static PayeeRecipient create(String code, String name, String billerRef, Boolean enabled) {
        PayeeRecipient payeeRecipient = new PayeeRecipient();

        payeeRecipient.setBillerCode(code);
        payeeRecipient.setBillerName(name);
        payeeRecipient.setCustomerReference(billerRef);

        payeeRecipient.setEnabled(enabled);

        // Every instance made by create gets display order -1.
        payeeRecipient.setDisplaySequenceOrder(-1);

        return payeeRecipient;
    }

    /**
     * Private, so outside code gets instances only through create or from a Parcel.
     */
    private PayeeRecipient() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Read after the base fields to match writeToParcel, and a null flag comes back as null.
        enabled = (Boolean) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(enabled);
    }

    public PayeeRecipient(Parcel in) {
        super();
        readFromParcel(in);
    }

    public static final Parcelable.Creator<PayeeRecipient> CREATOR = new Parcelable.Creator<PayeeRecipient>() {
        @Override
        public PayeeRecipient createFromParcel(Parcel source) {
            return new PayeeRecipient(source);
        }

        @Override
        public PayeeRecipient[] newArray(int size) {
            return new PayeeRecipient[size];
        }
    };

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
