/*
 * Represents a saved biller that can stand in wherever a Payee is expected: nomination number,
 * biller code and name, customer reference, start date, default amount and display order. It is
 * built from JSON, from a Parcel through CREATOR, or empty and then filled with setters. Its
 * privileges come from an anonymous AccountPrivileges whose only override is getBPay, which
 * returns a fixed Privilege(false, false, true). The narration and name-check details required by
 * Payee are always null here.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;

import account2.AccountPrivileges;
import account2.Privilege;
import app.namecheck.NameCheckResult;
import app.util.JsonParseHelper;

public class NominatedBiller implements Parcelable, Payee
{
    private String nominatedNumber;
    private String billerCode;
    private String billerName;
    private String customerReference;
    private Date nominatedStartDate;
    private BigDecimal defaultAmount;
    private Integer displaySequenceOrder;

    public NominatedBiller()
    {
    }

    /**
     * Public, so it can also refill an existing instance. It reads the seven fields in the same
     * order writeToParcel writes them, which is what keeps the round trip correct.
     */
    public void readFromParcel(final Parcel source)
    {
        nominatedNumber = source.readString();
        billerCode = source.readString();
        billerName = source.readString();
        customerReference = source.readString();
        // The date, amount and display order travel as Serializable, so a null display order stays
        // null here rather than being turned into a number.
        nominatedStartDate = (Date) source.readSerializable();
        defaultAmount = (BigDecimal) source.readSerializable();
        displaySequenceOrder = (Integer) source.readSerializable();
    }

    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(nominatedNumber);
        dest.writeString(billerCode);
        dest.writeString(billerName);
        dest.writeString(customerReference);
        dest.writeSerializable(nominatedStartDate);
        dest.writeSerializable(defaultAmount);
        dest.writeSerializable(displaySequenceOrder);
    }

    public NominatedBiller(final Parcel in)
    {
        readFromParcel(in);
    }

    /**
     * Missing string keys and the display order fall back to the explicit null defaults, while the
     * date and amount come from JsonParseHelper's own getters.
     */
    public NominatedBiller(final JSONObject json)
    {
        nominatedNumber = JsonParseHelper.getStringOrDefault(json, "NominatedNumber", null);

        billerCode = JsonParseHelper.getStringOrDefault(json, "BillerCode", null);

        billerName = JsonParseHelper.getStringOrDefault(json, "BillerName", null);

        // The JSON key is CustomerReferenceNumber, while the field and its accessors use
        // customerReference.
        customerReference = JsonParseHelper.getStringOrDefault(json, "CustomerReferenceNumber", null);

        nominatedStartDate = JsonParseHelper.getDate(json, "NominatedStartDate");

        defaultAmount = JsonParseHelper.getBigDecimal(json, "DefaultAmount");

        displaySequenceOrder = JsonParseHelper.getIntegerOrDefault(json, "DisplaySequenceOrder", null);
    }

    public static final Parcelable.Creator<NominatedBiller> CREATOR
            = new Parcelable.Creator<NominatedBiller>()
    {
        public NominatedBiller createFromParcel(final Parcel in)
        {
            return new NominatedBiller(in);
        }

        public NominatedBiller[] newArray(final int size)
        {
            return new NominatedBiller[size];
        }
    };

    public String getBillerCode()
    {
        return billerCode;
    }

    public String getBillerName()
    {
        return billerName;
    }

    public String getCustomerReference()
    {
        return customerReference;
    }

    public String getNominatedNumber()
    {
        return nominatedNumber;
    }

    public int describeContents()
    {
        return 0;
    }

    public void setBillerCode(final String billerCode)
    {
        this.billerCode = billerCode;
    }

    public void setBillerName(final String billerName)
    {
        this.billerName = billerName;
    }

    public AccountPrivileges getAccountPrivileges()
    {
        // A fresh anonymous AccountPrivileges is built on every call, overriding only getBPay;
        // every other privilege is whatever AccountPrivileges returns by default.
        return new AccountPrivileges()
        {
            @Override
            public Privilege getBPay()
            {
                return new BillerPrivilegeSet();
            }
        };
    }

    public BigDecimal getDefaultAmount()
    {
        return defaultAmount;
    }

    public String getDefaultNarration()
    {
        return null;
    }

    public String getDisplayIdentifier()
    {
        // For example, code "12345" and reference "678" give "12345 678". A null part prints as
        // "null", because String.format renders null that way.
        return String.format("%s %s", billerCode, customerReference);
    }

    public String getDisplayName()
    {
        return billerName;
    }

    public NameCheckResult getNameCheckDetails()
    {
        return null;
    }

    public void setCustomerReference(final String customerReference)
    {
        this.customerReference = customerReference;
    }

    public void setDisplaySequenceOrder(final Integer displaySequenceOrder)
    {
        this.displaySequenceOrder = displaySequenceOrder;
    }

    public void setNominatedNumber(final String nominatedNumber)
    {
        this.nominatedNumber = nominatedNumber;
    }

    /**
     * A non-static inner class, so each instance holds a reference to its NominatedBiller; it
     * passes fixed flags to Privilege, whose meaning is defined in that class.
     */
    private class BillerPrivilegeSet extends Privilege
    {
        BillerPrivilegeSet()
        {
            super(false, false, true);
        }
    }
}
