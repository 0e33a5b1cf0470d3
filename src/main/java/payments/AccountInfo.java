/*
 * Holds one account's identification, access and hold settings, either filled through setters or
 * read from a JSON object with one key per field. The JSON constructor reads text through
 * JsonParseHelper and flags through JSONObject.optBoolean, so a missing boolean key becomes false.
 * The one exception is CanModifyHold, which defaults to true. A null JSON object leaves every
 * field at its field default: null strings, false flags and a modifiable hold.
 */
package payments;

import app.util.JsonParseHelper;

import org.json.JSONObject;

public class AccountInfo
{
    private String identificationNumber;
    private String accessKey;
    private String accessTypeDescription;
    private String accessDeviceModel;
    private boolean primaryCardholder;
    private boolean creditCard;
    private boolean paymentRing;
    /**
     * Starts true, so an object built without JSON, or from JSON lacking CanModifyHold, still
     * reports the hold as modifiable.
     */
    private boolean holdModifiable = true;
    private boolean consolidated;
    private boolean hasHold;
    private String holdBlurb;

    public AccountInfo()
    {
    }

    public AccountInfo(final JSONObject jsonObject)
    {
        this();
        if(jsonObject != null)
        {
            // Text fields go through getStringOrEmpty, while AccessDeviceModel alone uses
            // getStringOrDefault with a null default, so a missing device model can be told apart
            // from an empty one.
            setIdentificationNumber(JsonParseHelper.getStringOrEmpty(jsonObject, "IdentificationNumber"));

            setAccessKey(JsonParseHelper.getStringOrEmpty(jsonObject, "AccessKey"));

            // optBoolean gives false when the key is absent or cannot be read as a boolean;
            // org.json also accepts the strings "true" and "false" here.
            setHasHold(jsonObject.optBoolean("HasHold"));
            setCreditCard(jsonObject.optBoolean("IsCreditCard"));

            setConsolidated(jsonObject.optBoolean("IsConsolidated"));

            setPrimaryCardholder(jsonObject.optBoolean("IsPrimaryCardholder"));

            // The explicit true default keeps a missing CanModifyHold consistent with the field
            // initialiser, so the hold counts as changeable unless the payload says false.
            setHoldModifiable(jsonObject.optBoolean("CanModifyHold", true));
            setHoldBlurb(JsonParseHelper.getStringOrEmpty(jsonObject, "HoldBlurb"));

            setPaymentRing(jsonObject.optBoolean("IsPaymentRing"));

            setAccessTypeDescription(JsonParseHelper.getStringOrEmpty(jsonObject, "AccessTypeDescription"));
            // Unlike the other strings, this one may be null after parsing, so callers of
            // getAccessDeviceModel must handle null.
            setAccessDeviceModel(JsonParseHelper.getStringOrDefault(jsonObject, "AccessDeviceModel", null));
        }
    }

    public String getAccessDeviceModel()
    {
        return accessDeviceModel;
    }

    public String getAccessKey()
    {
        return accessKey;
    }

    public String getAccessTypeDescription()
    {
        return accessTypeDescription;
    }

    public boolean isHoldModifiable()
    {
        return holdModifiable;
    }

    public boolean isHasHold()
    {
        return hasHold;
    }

    public String getHoldBlurb()
    {
        return holdBlurb;
    }

    public String getIdentificationNumber()
    {
        return identificationNumber;
    }

    public boolean isConsolidated()
    {
        return consolidated;
    }

    public boolean isCreditCard()
    {
        return creditCard;
    }

    public boolean isPaymentRing()
    {
        return paymentRing;
    }

    public boolean isPrimaryCardholder()
    {
        return primaryCardholder;
    }

    public void setAccessDeviceModel(final String accessDeviceModel)
    {
        this.accessDeviceModel = accessDeviceModel;
    }

    public void setAccessKey(final String accessKey)
    {
        this.accessKey = accessKey;
    }

    public void setAccessTypeDescription(final String accessTypeDescription)
    {
        this.accessTypeDescription = accessTypeDescription;
    }

    public void setHoldModifiable(final boolean holdModifiable)
    {
        this.holdModifiable = holdModifiable;
    }

    public void setConsolidated(final boolean consolidated)
    {
        this.consolidated = consolidated;
    }

    public void setCreditCard(final boolean creditCard)
    {
        this.creditCard = creditCard;
    }

    public void setHasHold(final boolean hasHold)
    {
        this.hasHold = hasHold;
    }

    public void setHoldBlurb(final String holdBlurb)
    {
        this.holdBlurb = holdBlurb;
    }

    public void setIdentificationNumber(final String identificationNumber)
    {
        this.identificationNumber = identificationNumber;
    }

    public void setPaymentRing(final boolean paymentRing)
    {
        this.paymentRing = paymentRing;
    }

    public void setPrimaryCardholder(final boolean primaryCardholder)
    {
        this.primaryCardholder = primaryCardholder;
    }
}
