/*
 * Holds spending-limit settings as a Parcelable: currency, a daily limit, minimum and maximum
 * amounts, start and end labels, and enabled, locked and expired flags. It has no JSON or value
 * constructor, so it is filled through setters after the no-argument constructor. Android
 * recreates it through CREATOR, which calls the Parcel constructor. The order of reads there must
 * match the order of writes in writeToParcel field for field.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class LimitSettings implements Parcelable
{
    private String currency;
    private BigDecimal dailyLimit;
    private String startLabel;
    private String endLabel;
    private BigDecimal minimumAmount;
    private BigDecimal maximumAmount;
    private boolean expired;
    private boolean locked;
    private boolean enabled;

    /**
     * Reads in the order daily limit, enabled, locked, currency, maximum, minimum, start label,
     * end label, expired. Swapping the two BigDecimal reads, for example, would exchange the
     * maximum and minimum without raising any error.
     */
    protected LimitSettings(final Parcel in)
    {
        dailyLimit = (BigDecimal) in.readSerializable();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        enabled = in.readByte() != 0;
        locked = in.readByte() != 0;
        currency = in.readString();
        maximumAmount = (BigDecimal) in.readSerializable();
        minimumAmount = (BigDecimal) in.readSerializable();
        startLabel = in.readString();
        endLabel = in.readString();
        expired = in.readByte() != 0;
    }

    public void writeToParcel(final Parcel dest, final int flags)
    {
        // writeSerializable accepts null, so an unset limit or amount comes back as null rather
        // than zero.
        dest.writeSerializable(dailyLimit);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeString(currency);
        dest.writeSerializable(maximumAmount);
        dest.writeSerializable(minimumAmount);
        dest.writeString(startLabel);
        dest.writeString(endLabel);
        dest.writeByte((byte) (expired ? 1 : 0));
    }

    /**
     * Leaves amounts, currency and labels null and all three flags false until setters run.
     */
    public LimitSettings()
    {
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public static final Parcelable.Creator<LimitSettings> CREATOR
            = new Parcelable.Creator<LimitSettings>()
    {
        public LimitSettings createFromParcel(final Parcel in)
        {
            return new LimitSettings(in);
        }

        public LimitSettings[] newArray(final int size)
        {
            return new LimitSettings[size];
        }
    };

    public String getStartLabel()
    {
        return startLabel;
    }

    public String getEndLabel()
    {
        return endLabel;
    }

    public BigDecimal getMaximumAmount()
    {
        return maximumAmount;
    }

    public int describeContents()
    {
        return 0;
    }

    public String getCurrency()
    {
        return currency;
    }

    public boolean isLocked()
    {
        return locked;
    }

    public void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setStartLabel(final String startLabel)
    {
        this.startLabel = startLabel;
    }

    public void setEndLabel(final String endLabel)
    {
        this.endLabel = endLabel;
    }

    public void setExpired(final boolean expired)
    {
        this.expired = expired;
    }

    public void setDailyLimit(final BigDecimal dailyLimit)
    {
        this.dailyLimit = dailyLimit;
    }

    public void setMinimumAmount(final BigDecimal minimumAmount)
    {
        this.minimumAmount = minimumAmount;
    }

    public void setLocked(final boolean locked)
    {
        this.locked = locked;
    }

    public void setMaximumAmount(final BigDecimal maximumAmount)
    {
        this.maximumAmount = maximumAmount;
    }

    public void setCurrency(final String currency)
    {
        this.currency = currency;
    }
}
