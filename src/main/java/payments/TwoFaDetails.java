/*
 * Holds a step-up level, a masked mobile number and two SMS-code flags, created empty, from JSON,
 * or from a Parcel through CREATOR. Each constructor first sets the level to -1 and both flags to
 * false. A level of -1 therefore means none was supplied. When JSON keys are missing, optInt and
 * optBoolean fall back to those same defaults.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.util.JsonParseHelper;

public class TwoFaDetails implements Parcelable
{
    private final String typeName = "TwoFaDetails";

    private int stepupLevel;
    private String maskedMobileNumber;
    private boolean smsCodeExempt;
    private boolean smsCodeFrozen;

    public TwoFaDetails()
    {
        stepupLevel = -1;
        smsCodeExempt = false;
        smsCodeFrozen = false;
    }

    private void readFromParcel(final Parcel source)
    {
        // Reads in the order writeToParcel writes: number, level, then the exempt and frozen
        // bytes, where any non-zero byte is true.
        maskedMobileNumber = source.readString();
        stepupLevel = source.readInt();
        smsCodeExempt = source.readByte() != 0;
        smsCodeFrozen = source.readByte() != 0;
    }

    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(maskedMobileNumber);
        dest.writeInt(stepupLevel);
        dest.writeByte((byte) (smsCodeExempt ? 1 : 0));
        dest.writeByte((byte) (smsCodeFrozen ? 1 : 0));
    }

    public TwoFaDetails(final Parcel parcel)
    {
        stepupLevel = -1;
        smsCodeExempt = false;
        smsCodeFrozen = false;

        readFromParcel(parcel);
    }

    public TwoFaDetails(final JSONObject json)
    {
        stepupLevel = -1;
        smsCodeExempt = false;
        smsCodeFrozen = false;

        // optInt returns -1 when TwoFaStepupLevel is missing or not numeric, matching the default
        // set just above.
        stepupLevel = json.optInt("TwoFaStepupLevel", -1);
        // A missing masked number stays null rather than empty.
        maskedMobileNumber = JsonParseHelper.getStringOrDefault(json, "MaskedStepUpMobileNumber", null);
        smsCodeExempt = json.optBoolean("TwoFaSmsCodeExempt", false);
        smsCodeFrozen = json.optBoolean("TwoFaSmsCodeFrozen", false);
    }

    public static final Parcelable.Creator<TwoFaDetails> CREATOR = new Parcelable.Creator<TwoFaDetails>()
    {
        public TwoFaDetails createFromParcel(final Parcel parcel)
        {
            return new TwoFaDetails(parcel);
        }

        public TwoFaDetails[] newArray(final int size)
        {
            return new TwoFaDetails[size];
        }
    };

    public String getMaskedMobileNumber()
    {
        return maskedMobileNumber;
    }

    public boolean isSmsCodeExempt()
    {
        return smsCodeExempt;
    }

    public boolean isSmsCodeFrozen()
    {
        return smsCodeFrozen;
    }

    public int getStepupLevel()
    {
        return stepupLevel;
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * The frozen flag is the only value with a setter; the level, number and exemption keep the
     * values they had at construction.
     */
    public void setSmsCodeFrozen(final boolean smsCodeFrozen)
    {
        this.smsCodeFrozen = smsCodeFrozen;
    }
}
