/*
 * Holds five BigDecimals: an amount range (lower and upper) plus the interest rate, base interest
 * rate and margin for it. It can be built from values, from JSON, or from a Parcel; Android
 * recreates it through CREATOR, which calls the Parcel constructor. That constructor must read the
 * five values in exactly the order writeToParcel writes them. A null JSON object leaves all five
 * fields null.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.json.JSONObject;

import app.util.JsonParseHelper;

public class InterestDetails implements Parcelable
{
    private BigDecimal upperAmount;
    private BigDecimal lowerAmount;
    private BigDecimal interestRate;
    private BigDecimal baseInterestRate;
    private BigDecimal margin;

    /**
     * The lower amount comes before the upper here, the reverse of the field and parcel order, so
     * positional callers must pass the lower bound first.
     */
    public InterestDetails(final BigDecimal lowerAmount, final BigDecimal upperAmount,
                           final BigDecimal interestRate, final BigDecimal baseInterestRate,
                           final BigDecimal margin)
    {
        this.upperAmount = upperAmount;
        this.lowerAmount = lowerAmount;
        this.interestRate = interestRate;
        this.baseInterestRate = baseInterestRate;
        this.margin = margin;
    }

    public void writeToParcel(final Parcel dest, final int flags)
    {
        // Written as Serializable, so a null field survives the round trip as null; the sequence
        // upper, lower, rate, base rate, margin is what the Parcel constructor reads back.
        dest.writeSerializable(upperAmount);
        dest.writeSerializable(lowerAmount);
        dest.writeSerializable(interestRate);
        dest.writeSerializable(baseInterestRate);
        dest.writeSerializable(margin);
    }

    public InterestDetails(final Parcel in)
    {
        // All five values are BigDecimal, so reading them in a different order would not fail a
        // cast; it would silently swap values between fields.
        upperAmount = (BigDecimal) in.readSerializable();
        lowerAmount = (BigDecimal) in.readSerializable();
        interestRate = (BigDecimal) in.readSerializable();
        baseInterestRate = (BigDecimal) in.readSerializable();
        margin = (BigDecimal) in.readSerializable();
    }

    public InterestDetails(final JSONObject json)
    {
        if(json != null)
        {
            upperAmount = JsonParseHelper.getBigDecimal(json, "UpperAmount");

            lowerAmount = JsonParseHelper.getBigDecimal(json, "LowerAmount");

            interestRate = JsonParseHelper.getBigDecimal(json, "InterestRate");

            baseInterestRate = JsonParseHelper.getBigDecimal(json, "BaseInterestRate");

            margin = JsonParseHelper.getBigDecimal(json, "Margin");
        }
    }

    public static final Parcelable.Creator<InterestDetails> CREATOR
            = new Parcelable.Creator<InterestDetails>()
    {
        public InterestDetails createFromParcel(final Parcel in)
        {
            return new InterestDetails(in);
        }

        public InterestDetails[] newArray(final int size)
        {
            return new InterestDetails[size];
        }
    };

    public BigDecimal getBaseInterestRate()
    {
        return baseInterestRate;
    }

    public BigDecimal getInterestRate()
    {
        return interestRate;
    }

    public BigDecimal getLowerAmount()
    {
        return lowerAmount;
    }

    public BigDecimal getMargin()
    {
        return margin;
    }

    /**
     * No file descriptors are written, so there are no special contents to flag.
     */
    public int describeContents()
    {
        return 0;
    }

    public BigDecimal getUpperAmount()
    {
        return upperAmount;
    }
}
