/*
 * Represents a recipient that can stand in as a Payee. It carries an identifier, an optional
 * identifier value with its IdentifierType and alias, a nickname, a default amount and narration,
 * a reference, an eligibility flag and name-check details. Instances come from a
 * TransactionRecord, from a Parcel through CREATOR, or empty with setters. getDisplayIdentifier
 * prefers the formatted identifier value (with the alias) over the raw identifier, and
 * getDisplayName prefers the nickname over the alias. readFromParcel must read fields in exactly
 * the order writeToParcel writes them.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import account2.AccountPrivileges;
import account2.Privilege;
import app.namecheck.NameCheckResult;
import app.util.FormatUtils;
import html.StringUtils;

public class Recipient implements Parcelable, Payee
{
    private final String typeName = "Recipient";

    protected String identifier;

    protected String secondaryIdentifier;

    protected String nickname;

    protected String extraIdentifier;

    protected Integer displayOrder;

    protected String identifierValue;

    protected String alias;

    /**
     * Starts as an empty NameCheckResult, so a freshly built recipient returns an object here;
     * readFromParcel or setNameCheckDetails may later replace it, including with null.
     */
    protected NameCheckResult nameCheckDetails = new NameCheckResult();

    protected String reference;

    protected IdentifierType identifierType;

    protected BigDecimal defaultAmount;

    protected String defaultNarration;

    protected boolean eligible;

    /** The payment type code this recipient is paid with ("PAB" for a manual recipient). */
    protected String paymentTypeCode;

    public Recipient()
    {
        // Nothing here
    }

    /**
     * For example, with an identifier value set and alias "Jo", the result is the formatted value,
     * two spaces, then "Jo". With no identifier value, the raw identifier is returned and the
     * alias is ignored.
     */
    public String getDisplayIdentifier()
    {
        String displayIdentifier;

        if (hasIdentifierValue())
        {
            if (StringUtils.isEmpty(alias))
            {
                displayIdentifier = getFormattedIdentifier();
            }
            else
            {
                displayIdentifier = String.format("%s  %s", getFormattedIdentifier(), alias);
            }
        }
        else
        {
            displayIdentifier = identifier;
        }

        return displayIdentifier;
    }

    public void readFromParcel(Parcel source)
    {
        identifier = source.readString();
        secondaryIdentifier = source.readString();
        nickname = source.readString();
        extraIdentifier = source.readString();
        defaultNarration = source.readString();
        identifierValue = source.readString();
        alias = source.readString();
        identifierType = (IdentifierType) source.readSerializable();
        defaultAmount = (BigDecimal) source.readSerializable();
        // A null display order was written as -1, so a recipient parcelled without an order comes
        // back with -1, not null.
        displayOrder = source.readInt();
        reference = source.readString();
        // Eligibility travels as an int: 1 reads as true and any other value as false.
        eligible = (source.readInt() == 1);

        // Read last, with this class's class loader, to match its position at the end of
        // writeToParcel.
        this.nameCheckDetails = source.readParcelable(getClass().getClassLoader());
    }

    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(identifier);
        dest.writeString(secondaryIdentifier);
        dest.writeString(nickname);
        dest.writeString(extraIdentifier);
        dest.writeString(defaultNarration);
        dest.writeString(identifierValue);
        dest.writeString(alias);
        dest.writeSerializable(identifierType);
        dest.writeSerializable(defaultAmount);
        // Parcel has no nullable int, so a null display order is encoded as -1.
        dest.writeInt(displayOrder != null ? displayOrder : -1);
        dest.writeString(reference);
        dest.writeInt(eligible ? 1 : 0);
        dest.writeParcelable(nameCheckDetails, flags);
    }

    /**
     * Maps record fields by position, not by name. accountNumber becomes identifier,
     * nominationNumber the secondary identifier, displaySequence the display order,
     * aliasIdentifier the identifier value, and firstTimePayment the eligibility flag. reference,
     * alias and nameCheckDetails keep their defaults.
     */
    public Recipient(TransactionRecord transactionRecord)
    {
        this.identifier = transactionRecord.getAccountNumber();
        this.secondaryIdentifier = transactionRecord.getNominationNumber();
        this.nickname = transactionRecord.getNickname();
        // The recipient type code is stored as extraIdentifier.
        this.extraIdentifier = transactionRecord.getRecipientTypeCode();
        this.defaultNarration = transactionRecord.getDefaultNarration();
        this.defaultAmount = transactionRecord.getDefaultAmount();
        this.displayOrder = transactionRecord.getDisplaySequence();
        this.identifierValue = transactionRecord.getAliasIdentifier();
        // The alias type becomes identifierType, which getFormattedIdentifier passes to
        // FormatUtils along with the alias identifier.
        this.identifierType = transactionRecord.getAliasType();
        this.eligible = transactionRecord.getFirstTimePayment();
    }

    public Recipient(Parcel in)
    {
        readFromParcel(in);
    }

    public String getNickname()
    {
        // Never returns null: a missing nickname reads as an empty string.
        return nickname == null ? "" : nickname;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String getReference()
    {
        return reference;
    }

    /**
     * Boxes a primitive field, so the result is never null.
     */
    public Boolean isEligible()
    {
        return eligible;
    }

    public int describeContents()
    {
        return 0;
    }

    public String getSecondaryIdentifier()
    {
        return secondaryIdentifier;
    }

    public String getIdentifierValue()
    {
        return identifierValue;
    }

    public String getAlias()
    {
        return alias;
    }

    @Override
    public AccountPrivileges getAccountPrivileges()
    {
        // A new RecipientPrivileges is built on each call, and only its getPayAnybody differs from
        // the AccountPrivileges default.
        return new RecipientPrivileges();
    }

    @Override
    public BigDecimal getDefaultAmount()
    {
        return defaultAmount;
    }

    @Override
    public String getDefaultNarration()
    {
        return defaultNarration;
    }

    @Override
    public String getDisplayName()
    {
        // An empty or null nickname falls back to the alias, which may itself be null.
        return StringUtils.isEmpty(nickname) ? alias : nickname;
    }

    @Override
    public NameCheckResult getNameCheckDetails()
    {
        return nameCheckDetails;
    }

    public IdentifierType getIdentifierType()
    {
        return identifierType;
    }

    public String getFormattedIdentifier()
    {
        // Formats identifierValue according to identifierType; the raw identifier plays no part
        // here.
        return FormatUtils.formatForPayeeType(identifierValue, identifierType);
    }

    public boolean hasIdentifierValue()
    {
        // getDisplayIdentifier uses this to choose between the formatted identifier value and the
        // raw identifier.
        return !StringUtils.isEmpty(identifierValue);
    }

    public void setNickname(final String nickname)
    {
        this.nickname = nickname;
    }

    public void setIdentifier(final String identifier)
    {
        this.identifier = identifier;
    }

    public void setReference(final String reference)
    {
        this.reference = reference;
    }

    /**
     * Takes a primitive int, so this setter cannot clear the order back to null.
     */
    public void setDisplayOrder(int order)
    {
        this.displayOrder = order;
    }

    public void setNameCheckDetails(final NameCheckResult nameCheckDetails)
    {
        this.nameCheckDetails = nameCheckDetails;
    }

    public void setIdentifierValue(final String identifierValue)
    {
        this.identifierValue = identifierValue;
    }

    public void setAlias(final String alias)
    {
        this.alias = alias;
    }

    public void setIdentifierType(final IdentifierType identifierType)
    {
        this.identifierType = identifierType;
    }

    /**
     * Non-static inner classes, so each privilege object keeps a reference to the Recipient that
     * created it.
     */
    private class RecipientPrivileges extends AccountPrivileges
    {
        @Override
        public Privilege getPayAnybody()
        {
            return new RecipientPrivilegeSet();
        }
    }

    private class RecipientPrivilegeSet extends Privilege
    {
        RecipientPrivilegeSet()
        {
            super(false, false, true);
        }
    }

    public static final Parcelable.Creator<Recipient> CREATOR
            = new Parcelable.Creator<Recipient>()
    {
        public Recipient createFromParcel(Parcel in)
        {
            return new Recipient(in);
        }

        public Recipient[] newArray(int size)
        {
            return new Recipient[size];
        }
    };

    public void setExtraIdentifier(final String extraIdentifier)
    {
        this.extraIdentifier = extraIdentifier;
    }
}
