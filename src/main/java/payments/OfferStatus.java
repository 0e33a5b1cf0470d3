/*
 * Pairs a LoanFeatureType with a boolean flag and is read from JSON or rebuilt from a Parcel
 * through CREATOR. The type travels as an integer code, converted with getCode on the way out and
 * LoanFeatureType.fromCode on the way back. A null type is written as the NONE code, so the parcel
 * always holds an int to read.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class OfferStatus implements Parcelable
{
    private final String label = "OfferStatus";
    private LoanFeatureType offerType;
    private boolean offerFlag;

    public OfferStatus()
    {
    }

    private void readFromParcel(final Parcel source)
    {
        // Mirrors writeToParcel: the int code first, then one byte for the flag.
        offerType = LoanFeatureType.fromCode(source.readInt());
        offerFlag = source.readByte() != 0;
    }

    public String toString()
    {
        // The two parts are joined with no separator; for example, a null type and a false flag
        // give "offerType:nullofferFlag:false".
        return String.format("%s:%s", "offerType", getOfferType()) +
                String.format("%s:%s", "offerFlag", isOfferFlag());
    }

    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeInt(offerType != null ? offerType.getCode() : LoanFeatureType.NONE.getCode());
        dest.writeByte((byte) (offerFlag ? 1 : 0));
    }

    public OfferStatus(final JSONObject json)
    {
        if(json != null)
        {
            setOfferFlag(json.optBoolean("OfferFlag", false));
            // optInt returns 0 when OfferType is missing or not numeric, and that 0 is what
            // fromCode receives.
            setOfferType(LoanFeatureType.fromCode(json.optInt("OfferType")));
        }
    }

    protected OfferStatus(final Parcel parcel)
    {
        readFromParcel(parcel);
    }

    public static final Parcelable.Creator<OfferStatus> CREATOR = new Parcelable.Creator<OfferStatus>()
    {
        @Override
        public OfferStatus createFromParcel(final Parcel parcel)
        {
            return new OfferStatus(parcel);
        }

        @Override
        public OfferStatus[] newArray(final int size)
        {
            return new OfferStatus[size];
        }
    };

    public boolean isOfferFlag()
    {
        return offerFlag;
    }

    public LoanFeatureType getOfferType()
    {
        return offerType;
    }

    public void setOfferFlag(final boolean offerFlag)
    {
        this.offerFlag = offerFlag;
    }

    public int describeContents()
    {
        return 0;
    }

    public void setOfferType(final LoanFeatureType offerType)
    {
        this.offerType = offerType;
    }
}
