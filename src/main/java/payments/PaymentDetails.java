/*
 * Carries one payment's offer reference, description, primary and secondary amounts and date
 * between Android components as a Parcelable. It is built empty and filled by setters, or rebuilt
 * from a Parcel through CREATOR. getOffer, getOtherBankCardNumber and getAmount return the same
 * fields as getAccountRef, getDescription and getPrimaryAmount. The read order in the Parcel
 * constructor must match the write order in writeToParcel.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import accounts.Offer;

public class PaymentDetails implements Parcelable
{
    private Offer accountRef;

    private String description;

    private BigDecimal primaryAmount;

    private BigDecimal secondaryAmount;

    private Date date;

    protected PaymentDetails(final Parcel in)
    {
        description = in.readString();
        primaryAmount = (BigDecimal) in.readSerializable();
        // The nested Offer is loaded with this class's class loader. Its position third, after the
        // description and primary amount, must match where writeToParcel places it.
        accountRef = in.readParcelable(getClass().getClassLoader());
        secondaryAmount = (BigDecimal) in.readSerializable();
        date = (Date) in.readSerializable();
    }

    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(description);
        dest.writeSerializable(primaryAmount);
        // Passes the caller's flags on, so the nested Offer writes itself under the same
        // conditions as this object.
        dest.writeParcelable(accountRef, flags);
        dest.writeSerializable(secondaryAmount);
        // Dates and amounts go as Serializable, so null values come back as null.
        dest.writeSerializable(date);
    }

    public PaymentDetails()
    {
    }

    public static final Parcelable.Creator<PaymentDetails> CREATOR
            = new Parcelable.Creator<PaymentDetails>()
    {
        public PaymentDetails createFromParcel(final Parcel in)
        {
            return new PaymentDetails(in);
        }

        public PaymentDetails[] newArray(final int size)
        {
            return new PaymentDetails[size];
        }
    };

    public BigDecimal getPrimaryAmount()
    {
        return primaryAmount;
    }

    public BigDecimal getSecondaryAmount()
    {
        return secondaryAmount;
    }

    public Offer getAccountRef()
    {
        return accountRef;
    }

    public String getDescription()
    {
        return description;
    }

    public int describeContents()
    {
        return 0;
    }

    public Date getDate()
    {
        return date;
    }

    public void setPrimaryAmount(final BigDecimal primaryAmount)
    {
        this.primaryAmount = primaryAmount;
    }

    public void setSecondaryAmount(final BigDecimal secondaryAmount)
    {
        this.secondaryAmount = secondaryAmount;
    }

    public void setAccountRef(final Offer accountRef)
    {
        this.accountRef = accountRef;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public void setDate(final Date date)
    {
        this.date = date;
    }

    // The names the balance transfer screens read these under: the offer, the
    // other bank's card number and the amount to transfer.
    public Offer getOffer()
    {
        return accountRef;
    }

    public String getOtherBankCardNumber()
    {
        // Stored and set through the description field, so setDescription is what changes the card
        // number returned here.
        return description;
    }

    public BigDecimal getAmount()
    {
        // Returns the primary amount; the secondary amount has no alias of its own.
        return primaryAmount;
    }
}
