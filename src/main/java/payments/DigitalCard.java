/*
 * Holds one card as read from a JSON object of the card list, with nine strings and thirty-one
 * flags, and carries it between screens as a Parcelable. The JSON constructor fills every field
 * except fromTermsScreen, which only setFromTermsScreen sets. The parcel constructor and
 * writeToParcel move every field: the strings first, then the flags as one boolean array in a
 * fixed order. Many getters are aliases that return one field under another name. After creation,
 * updateStatus, markActivated and enable change the state in place, so every holder of the same
 * instance sees the change.
 */
package payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.response.CardStatusResponse;
import app.util.JsonParseHelper;
import au.com.brirenix.mobile.R;

/**
 * One card (access device) of the customer as the card list returns it: its ids, what it is, its
 * state (activation, temporary lock) and what the customer may do with it. The access key is the
 * card's id in every card request.
 */
public class DigitalCard implements Parcelable {

    /**
     * Returned by four getters under different names.
     */
    private String accessKey;
    private String cardNumber;
    private String cardName;
    private String cardType;
    private String accountGuid;
    private String accountKey;
    private String customerGuid;
    private String mobileNumber;
    /**
     * Read from HoldBlurb and replaced by updateStatus.
     */
    private String tempLockText;

    /**
     * Each flag below is written to and read from the parcel at the same index. Adding a flag
     * means changing the array in writeToParcel, the array length and the read order in the parcel
     * constructor together.
     */
    private boolean creditCard;
    private boolean ach;
    private boolean consolidated;
    private boolean ringCard;
    private boolean linkedRing;
    private boolean physicalCard;
    private boolean overseas;
    private boolean isNew;
    private boolean offCycle;
    private boolean soleCardholder;
    private boolean achContactPermitted;
    private boolean digitallyActive;
    private boolean physicallyActive;
    private boolean activationRequired;
    private boolean digitalActivationRequired;
    private boolean digitalCardsEnabled;
    private boolean locked;
    private boolean lockModifiable;
    private boolean tempLockAllowed;
    private boolean suspiciousAllowed;
    private boolean eligibleForReplacement;
    private boolean replacementOrdered;
    private boolean cancellable;
    private boolean cardActionsAvailable;
    private boolean cardConnectionEligible;
    private boolean contractVariationBlocked;
    private boolean travelInsuranceAvailable;
    private boolean travelInsuranceEligible;
    private boolean overseasTravelEnabled;
    private boolean device;
    /**
     * This flag is not in the JSON reply, so it is false after the JSON constructor until
     * setFromTermsScreen changes it. It still travels through the parcel as the last flag.
     */
    private boolean fromTermsScreen;

    public DigitalCard(JSONObject json) {
        accessKey = JsonParseHelper.getStringOrDefault(json, "AccessKey", null);
        cardNumber = JsonParseHelper.getStringOrDefault(json, "CardNumber", null);
        cardName = JsonParseHelper.getStringOrDefault(json, "CardName", null);
        cardType = JsonParseHelper.getStringOrEmpty(json, "AccessType");
        accountGuid = JsonParseHelper.getStringOrDefault(json, "AccountGuid", null);
        accountKey = JsonParseHelper.getStringOrDefault(json, "AccountKey", null);
        customerGuid = JsonParseHelper.getStringOrDefault(json, "CustomerGuid", null);
        mobileNumber = JsonParseHelper.getStringOrDefault(json, "MobileNumber", null);
        tempLockText = JsonParseHelper.getStringOrDefault(json, "HoldBlurb", null);
        // optBoolean gives false for an absent key or a value that is not a boolean, so a card
        // whose reply lacks a flag counts as not having it.
        creditCard = json.optBoolean("IsCreditCard");
        ach = json.optBoolean("IsAch");
        consolidated = json.optBoolean("IsConsolidated");
        ringCard = json.optBoolean("IsPaymentRing");
        linkedRing = json.optBoolean("HasLinkedRing");
        // This is the one flag with a true default: a reply without HasPhysicalCard counts the
        // card as having a physical card.
        physicalCard = json.optBoolean("HasPhysicalCard", true);
        overseas = json.optBoolean("IsOverseas");
        isNew = json.optBoolean("IsNew");
        offCycle = json.optBoolean("IsOffCycle");
        soleCardholder = json.optBoolean("IsSoleCardholder");
        achContactPermitted = json.optBoolean("IsAchContactPermitted");
        digitallyActive = json.optBoolean("IsDigitallyActive");
        physicallyActive = json.optBoolean("IsPhysicallyActive");
        activationRequired = json.optBoolean("IsActivationRequired");
        digitalActivationRequired = json.optBoolean("IsDigitalActivationRequired");
        digitalCardsEnabled = json.optBoolean("IsDigitalCardsEnabled");
        // locked comes from HasHold and lockModifiable from CanModifyHold; updateStatus later
        // reads the same two from a status reply.
        locked = json.optBoolean("HasHold");
        lockModifiable = json.optBoolean("CanModifyHold");
        tempLockAllowed = json.optBoolean("IsTempLockAllowed");
        suspiciousAllowed = json.optBoolean("IsSuspiciousLockAllowed");
        eligibleForReplacement = json.optBoolean("IsEligibleForReplacement");
        replacementOrdered = json.optBoolean("IsReplacementOrdered");
        cancellable = json.optBoolean("CanCancelCard");
        // cardActionsAvailable is read from CanSetPin, and isCardActionsAvailable returns it.
        cardActionsAvailable = json.optBoolean("CanSetPin");
        cardConnectionEligible = json.optBoolean("IsCardConnectionEligible");
        contractVariationBlocked = json.optBoolean("IsContractVariationBlocked");
        travelInsuranceAvailable = json.optBoolean("IsTravelInsuranceAvailable");
        travelInsuranceEligible = json.optBoolean("IsTravelInsuranceEligible");
        overseasTravelEnabled = json.optBoolean("IsOverseasTravelEnabled");
        device = json.optBoolean("IsDevice");
    }

    protected DigitalCard(Parcel in) {
        accessKey = in.readString();
        cardNumber = in.readString();
        cardName = in.readString();
        cardType = in.readString();
        accountGuid = in.readString();
        accountKey = in.readString();
        customerGuid = in.readString();
        mobileNumber = in.readString();
        tempLockText = in.readString();
        // Thirty-one entries, the same count writeToParcel writes. readBooleanArray throws if the
        // lengths differ, so both must change together.
        boolean[] flags = new boolean[31];
        in.readBooleanArray(flags);
        // i walks the array in the order writeToParcel lists the flags. The last flag,
        // fromTermsScreen, is read without advancing because nothing follows it.
        int i = 0;
        creditCard = flags[i++];
        ach = flags[i++];
        consolidated = flags[i++];
        ringCard = flags[i++];
        linkedRing = flags[i++];
        physicalCard = flags[i++];
        overseas = flags[i++];
        isNew = flags[i++];
        offCycle = flags[i++];
        soleCardholder = flags[i++];
        achContactPermitted = flags[i++];
        digitallyActive = flags[i++];
        physicallyActive = flags[i++];
        activationRequired = flags[i++];
        digitalActivationRequired = flags[i++];
        digitalCardsEnabled = flags[i++];
        locked = flags[i++];
        lockModifiable = flags[i++];
        tempLockAllowed = flags[i++];
        suspiciousAllowed = flags[i++];
        eligibleForReplacement = flags[i++];
        replacementOrdered = flags[i++];
        cancellable = flags[i++];
        cardActionsAvailable = flags[i++];
        cardConnectionEligible = flags[i++];
        contractVariationBlocked = flags[i++];
        travelInsuranceAvailable = flags[i++];
        travelInsuranceEligible = flags[i++];
        overseasTravelEnabled = flags[i++];
        device = flags[i++];
        fromTermsScreen = flags[i];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first, in the order the parcel constructor reads them back.
        dest.writeString(accessKey);
        dest.writeString(cardNumber);
        dest.writeString(cardName);
        dest.writeString(cardType);
        dest.writeString(accountGuid);
        dest.writeString(accountKey);
        dest.writeString(customerGuid);
        dest.writeString(mobileNumber);
        dest.writeString(tempLockText);
        // Thirty-one flags in one array; each flag's position must match its assignment in the
        // parcel constructor.
        dest.writeBooleanArray(new boolean[] {creditCard, ach, consolidated, ringCard, linkedRing, physicalCard,
                overseas, isNew, offCycle, soleCardholder, achContactPermitted, digitallyActive, physicallyActive,
                activationRequired, digitalActivationRequired, digitalCardsEnabled, locked, lockModifiable,
                tempLockAllowed, suspiciousAllowed, eligibleForReplacement, replacementOrdered, cancellable,
                cardActionsAvailable, cardConnectionEligible, contractVariationBlocked, travelInsuranceAvailable,
                travelInsuranceEligible, overseasTravelEnabled, device, fromTermsScreen});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild cards from a parcel, and newArray to build arrays of them.
     */
    public static final Creator<DigitalCard> CREATOR = new Creator<DigitalCard>() {
        @Override
        public DigitalCard createFromParcel(Parcel source) {
            return new DigitalCard(source);
        }

        @Override
        public DigitalCard[] newArray(int size) {
            return new DigitalCard[size];
        }
    };

    // ---- ids and names ----

    public String getCardId() {
        // getCardId, getId, getAccessKey and getCardToken all return the same access key.
        return accessKey;
    }

    public String getId() {
        return accessKey;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getCardToken() {
        return accessKey;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardName() {
        return cardName;
    }

    /**
     * Returns the same value as getCardName.
     */
    public String getDisplayName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getAccountGuid() {
        return accountGuid;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public String getCustomerGuid() {
        return customerGuid;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    // ---- what the card is ----

    public boolean isCreditCard() {
        return creditCard;
    }

    public boolean isCredit() {
        return creditCard;
    }

    /**
     * Any card not flagged as credit counts as debit, including one whose IsCreditCard key was
     * missing.
     */
    public boolean isDebit() {
        return !creditCard;
    }

    public boolean isAch() {
        return ach;
    }

    public boolean isConsolidated() {
        return consolidated;
    }

    public boolean isRingCard() {
        return ringCard;
    }

    public boolean hasLinkedRing() {
        return linkedRing;
    }

    public boolean hasPhysicalCard() {
        return physicalCard;
    }

    public boolean isOverseas() {
        return overseas;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOffCycle() {
        return offCycle;
    }

    public boolean isSoleCardholder() {
        return soleCardholder;
    }

    public boolean isDevice() {
        return device;
    }

    // ---- state ----

    public boolean isDigitallyActive() {
        return digitallyActive;
    }

    /**
     * isActivated reports the digital state and isEnabled below reports the physical one; each is
     * an alias of the getter just above it.
     */
    public boolean isActivated() {
        return digitallyActive;
    }

    public boolean isPhysicallyActive() {
        return physicallyActive;
    }

    public boolean isEnabled() {
        return physicallyActive;
    }

    public boolean isActivationRequired() {
        return activationRequired;
    }

    public boolean isDigitalActivationRequired() {
        return digitalActivationRequired;
    }

    /**
     * isLocked and isTempLocked both return the hold flag read from HasHold.
     */
    public boolean isLocked() {
        return locked;
    }

    public boolean isTempLocked() {
        return locked;
    }

    public String getTempLockText() {
        return tempLockText;
    }

    public boolean isReplacementOrdered() {
        return replacementOrdered;
    }

    // ---- what the customer may do ----

    public boolean canToggleLock() {
        // Returns lockModifiable, which is set from CanModifyHold or from a status reply.
        return lockModifiable;
    }

    public boolean isTempLockAllowed() {
        return tempLockAllowed;
    }

    public boolean isSuspiciousAllowed() {
        return suspiciousAllowed;
    }

    public boolean isAchContactPermitted() {
        return achContactPermitted;
    }

    public boolean isEligibleForReplacement() {
        return eligibleForReplacement;
    }

    public boolean isDigitalCardsEnabled() {
        return digitalCardsEnabled;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    /**
     * Set from CanSetPin and also turned on by enable.
     */
    public boolean isCardActionsAvailable() {
        return cardActionsAvailable;
    }

    public boolean isCardConnectionEligible() {
        return cardConnectionEligible;
    }

    public boolean isContractVariationBlocked() {
        return contractVariationBlocked;
    }

    public boolean isTravelInsuranceAvailable() {
        return travelInsuranceAvailable;
    }

    public boolean isTravelInsuranceEligible() {
        return travelInsuranceEligible;
    }

    public boolean isOverseasTravelEnabled() {
        return overseasTravelEnabled;
    }

    // ---- images ----

    public int getImageRes() {
        // The ring picture takes priority over credit, so a card flagged both as a ring and as
        // credit shows the ring. Otherwise credit cards get the credit picture and the rest get
        // the plain card.
        if (ringCard) return R.drawable.picto_ui_ringcard_32;
        return creditCard ? R.drawable.ic_product_credit_card : R.drawable.picto_ui_card_32;
    }

    public int getCardImageResId() {
        // Alias of getImageRes.
        return getImageRes();
    }

    /** The linked ring shown beside the card, or null when the card has none. */
    public Integer getSecondaryRingRes() {
        // A ring card counts as well as a card with a linked ring. A ring card therefore gets the
        // halo picture here and its ring picture from getImageRes.
        return ringCard || linkedRing ? R.drawable.picto_ui_haloring_32 : null;
    }

    public Integer getRingImageResId() {
        // Alias of getSecondaryRingRes.
        return getSecondaryRingRes();
    }

    // ---- changes ----

    /** Takes the state from a card status reply (after a status request or a lock change). */
    public void updateStatus(CardStatusResponse status) {
        // Only these eight fields change. The rest, such as digitallyActive and physicallyActive,
        // keep what the card list or earlier calls gave them.
        cardActionsAvailable = status.getCanSetPin();
        // activationRequired follows whether the card can be activated physically.
        activationRequired = status.getCanActivateCardPhysically();
        locked = status.getHasHold();
        lockModifiable = status.getCanModifyHold();
        tempLockText = status.getHoldBlurb();
        cardConnectionEligible = status.isCardConnectionEligible();
        cancellable = status.getCanCancelCard();
        consolidated = status.isConsolidated();
    }

    /** The card was activated digitally. */
    public void markActivated() {
        // Touches only the digital flags and isNew; physicallyActive and activationRequired stay
        // as they were.
        digitallyActive = true;
        digitalActivationRequired = false;
        isNew = false;
    }

    public void activate() {
        // Alias of markActivated.
        markActivated();
    }

    /** The card was activated physically (it now has a PIN). */
    public void enable() {
        // The physical counterpart of markActivated. Besides the physical flags it also turns on
        // cardActionsAvailable, the flag that otherwise comes from CanSetPin.
        physicallyActive = true;
        activationRequired = false;
        cardActionsAvailable = true;
        isNew = false;
    }

    /** A PIN was set: by activation or by a change, either way the card works physically now. */
    public void markPinUpdated() {
        // Does exactly what enable does.
        enable();
    }

    public void setFromTermsScreen(boolean fromTermsScreen) {
        // This is the only setter for this flag, and its value reaches other screens only through
        // the parcel.
        this.fromTermsScreen = fromTermsScreen;
    }
}
