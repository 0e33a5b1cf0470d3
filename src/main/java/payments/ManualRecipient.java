/*
 * A Recipient with payment type code PAB and display order -1, plus an enabled flag kept as a
 * Boolean so it may be null. Both factories set the nickname, identifier and flag, and the second
 * also attaches a name-check result. In a Parcel the flag follows the base Recipient fields.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import app.namecheck.NameCheckResult;

public class ManualRecipient extends Recipient {

    private final String type = "ManualRecipient";

    private Boolean enabled = null;

    public static ManualRecipient create(String name, String identifier, Boolean enabled) {
        ManualRecipient manualRecipient = new ManualRecipient();

        manualRecipient.setNickname(name);
        manualRecipient.setIdentifier(identifier);
        manualRecipient.setEnabled(enabled);
        return manualRecipient;
    }

    public static ManualRecipient createWithNameCheck(String name, String identifier, Boolean enabled, NameCheckResult nameCheckDetails){
        ManualRecipient manualRecipient = new ManualRecipient();

        manualRecipient.setNickname(name);
        manualRecipient.setIdentifier(identifier);
        manualRecipient.setEnabled(enabled);

        manualRecipient.setNameCheckDetails(nameCheckDetails);

        return manualRecipient;
    }

    public ManualRecipient() {
        // PAB is the code that PaymentType.fromCode maps to PAY_ANYBODY.
        paymentTypeCode = "PAB";
        displayOrder = -1;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Read after the base fields to match writeToParcel. Serializable form keeps a null flag
        // as null instead of turning it into false.
        enabled = (Boolean) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeSerializable(enabled);
    }

    private ManualRecipient(Parcel in) {
        // Relies on readFromParcel, so base and subclass fields come back in the order
        // writeToParcel wrote them.
        readFromParcel(in);
    }

    public static final Parcelable.Creator<ManualRecipient> CREATOR = new Parcelable.Creator<ManualRecipient>() {
        @Override
        public ManualRecipient createFromParcel(Parcel source) {
            return new ManualRecipient(source);
        }

        @Override
        public ManualRecipient[] newArray(int size) {
            return new ManualRecipient[size];
        }
    };

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

}
