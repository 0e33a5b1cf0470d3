/*
 * Models a lending offer for the balance transfer and instalment loan features. An offer is built
 * from a server JSON object by the secondary constructor, or rebuilt from a Parcel by
 * OfferCreator. getFeeSummary and getFeeCapText turn feeRate, feeCap and type into display text,
 * using string templates from the application context, and a feature flag chooses which set of
 * templates is used. writeToParcel and createFromParcel depend on one shared field order, because
 * a parcel holds values without keys. equals, hashCode and toString cover all nineteen properties.
 */
package accounts

import android.os.Parcel
import android.os.Parcelable
import app.features.FeatureFlag
import app.util.FeatureToggles
import app.util.FormatUtils
import app.util.JsonParseHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account
import org.json.JSONObject
import payments.CardRequestStatus
import payments.LoanFeatureType
import java.math.BigDecimal
import java.util.Date

/**
 * Represent Offer for Balance Transfer/Instalment Loan features.
 */
data class Offer(
        var date: Date? = null,
        var termInMonths: Int = 0,
        var feeRate: BigDecimal? = null,
        var expiration: Date? = null,
        var minimumAmount: BigDecimal? = null,
        var maximumAmount: BigDecimal? = null,
        var promoRate: BigDecimal? = null,
        var feeCap: BigDecimal? = null,
        var promoCode: String? = null,
        var type: LoanFeatureType = LoanFeatureType.NONE,
        var account: Account? = null,
        var name: String? = null,
        var description: String? = null,
        var eventType: String? = null,
        var offerEndDate: String? = null,
        var eligible: Boolean? = null,
        var ineligibleReason: CardRequestStatus = CardRequestStatus.UNKNOWN,
        var pricingKey: String? = null,
        var campaignType: String? = null

) : Parcelable {

    /**
     * A null jsonObject leaves every property at its default from the primary constructor.
     * Otherwise each property is filled from its own JSON key, and the "Fee" key feeds feeRate.
     */
    constructor(jsonObject: JSONObject?) : this() {
        jsonObject?.let {
            promoCode = JsonParseHelper.getStringOrEmpty(jsonObject, "PromoCode")
            termInMonths = JsonParseHelper.getIntegerOrDefault(jsonObject, "TermInMonths", 0)
            // -1 is the default passed to LoanFeatureType.fromCode when "Type" is absent. type
            // therefore takes whatever value fromCode returns for -1.
            type = LoanFeatureType.fromCode(JsonParseHelper.getIntegerOrDefault(jsonObject, "Type", -1))
            date = JsonParseHelper.getDate(jsonObject, "Date")
            feeRate = JsonParseHelper.getBigDecimal(jsonObject, "Fee")
            expiration = JsonParseHelper.getDate(jsonObject, "Expiration")
            minimumAmount = JsonParseHelper.getBigDecimal(jsonObject, "MinimumAmount")
            maximumAmount = JsonParseHelper.getBigDecimal(jsonObject, "MaximumAmount")
            promoRate = JsonParseHelper.getBigDecimal(jsonObject, "PromoRate")
            feeCap = JsonParseHelper.getBigDecimal(jsonObject, "FeeCap")
            name = JsonParseHelper.getStringOrEmpty(jsonObject, "OfferName")
            description = JsonParseHelper.getStringOrEmpty(jsonObject, "OfferDescription")
            eventType = JsonParseHelper.getStringOrEmpty(jsonObject, "EventType")
            offerEndDate = JsonParseHelper.getStringOrEmpty(jsonObject, "OfferEndDate")
            // The nullable Boolean keeps three states: true, false, or unknown when "IsEligible"
            // is not read as a Boolean.
            eligible = JsonParseHelper.getBooleanOrNull(jsonObject, "IsEligible")
            // -1 is the default passed to CardRequestStatus.fromCode when "IneligibleReason" is
            // absent.
            ineligibleReason = CardRequestStatus.fromCode(JsonParseHelper.getIntegerOrDefault(jsonObject, "IneligibleReason", -1))
            pricingKey = JsonParseHelper.getStringOrEmpty(jsonObject, "PricingKey")
            campaignType = JsonParseHelper.getStringOrEmpty(jsonObject, "CampaignType")
        }
    }

    /**
     * The null check is still needed after isFeeCapZero, because isFeeCapZero returns false for a
     * null cap. For example, a feeCap of 50 yields the formatted cap text, while a feeCap of 0, a
     * negative feeCap or a null feeCap yields "".
     */
    fun getFeeCapText() =
            if (!isFeeCapZero() && feeCap != null) {
                // The template takes one argument, the currency-formatted cap.
                String.format(BrirenixApplication.getAppContext().getString(R.string.offer_fee_cap_text),
                        FormatUtils.formatter.formatCurrency(feeCap!!))
            } else {
                ""
            }

    /**
     * Returns "" when feeRate is null or when type is neither BALANCE_TRANSFER nor
     * INSTALMENT_TRANS. Otherwise the chosen template receives the formatted rate first and then
     * getFeeCapText(), which may itself be "".
     */
    fun getFeeSummary(): String {
        var feeSummary = ""
        feeRate?.let {
            // With the flag on, the subheader templates are used. With the flag off, the summary
            // templates are used. Both sets take the same two arguments.
            if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_balance_transfer_campfire)) {
                when (type) {
                    LoanFeatureType.BALANCE_TRANSFER ->
                        feeSummary = String.format(BrirenixApplication.getAppContext().getString(R.string.offer_fee_subheader_balance_transfer), FormatUtils.formatter.formatRate(it), getFeeCapText())
                    LoanFeatureType.INSTALMENT_TRANS ->
                        feeSummary = String.format(BrirenixApplication.getAppContext().getString(R.string.offer_fee_subheader_instalment_loan), FormatUtils.formatter.formatRate(it),
                                getFeeCapText())
                    else -> {}
                }
            } else {
                when (type) {
                    LoanFeatureType.BALANCE_TRANSFER ->
                        feeSummary = String.format(BrirenixApplication.getAppContext().getString(R.string.offer_fee_summary_balance_transfer), FormatUtils.formatter.formatRate(it),
                                getFeeCapText())
                    LoanFeatureType.INSTALMENT_TRANS ->
                        feeSummary = String.format(BrirenixApplication.getAppContext().getString(R.string.offer_fee_summary_instalment_loan), FormatUtils.formatter.formatRate(it),
                                getFeeCapText())
                    else -> {}
                }
            }
        }
        return feeSummary
    }

    /**
     * A null cap counts as not zero, so isFeeCapZero returns false for it.
     */
    fun isFeeCapZero() = feeCap?.let { it <= BigDecimal.ZERO } ?: false

    /**
     * A null rate counts as zero, the opposite of how isFeeCapZero treats a null cap. Any negative
     * rate also counts as zero.
     */
    fun isFeeRateZero() = feeRate?.let { it <= BigDecimal.ZERO } ?: true

    /**
     * 0 means the parcel contains no file descriptors.
     */
    override fun describeContents() = 0

    /**
     * This replaces the generated data-class equality with an explicit comparison of every
     * property. BigDecimal fields are compared with equals, so 1.0 and 1.00 are treated as
     * different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Offer) return false

        if (date != other.date) return false
        if (termInMonths != other.termInMonths) return false
        if (feeRate != other.feeRate) return false
        if (expiration != other.expiration) return false
        if (minimumAmount != other.minimumAmount) return false
        if (maximumAmount != other.maximumAmount) return false
        if (promoRate != other.promoRate) return false
        if (feeCap != other.feeCap) return false
        if (promoCode != other.promoCode) return false
        if (type != other.type) return false
        if (account != other.account) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (eventType != other.eventType) return false
        if (offerEndDate != other.offerEndDate) return false
        if (eligible != other.eligible) return false
        if (ineligibleReason != other.ineligibleReason) return false
        if (pricingKey != other.pricingKey) return false
        if (campaignType != other.campaignType) return false

        return true
    }

    /**
     * Combines the same nineteen properties as equals, using the usual multiply-by-31 chain, with
     * 0 standing in for each null. Every property is a var, so changing one changes the hash. An
     * Offer held in a hashed collection must not be modified while it is there.
     */
    override fun hashCode(): Int {
        var result = date?.hashCode() ?: 0
        result = 31 * result + termInMonths
        result = 31 * result + (feeRate?.hashCode() ?: 0)
        result = 31 * result + (expiration?.hashCode() ?: 0)
        result = 31 * result + (minimumAmount?.hashCode() ?: 0)
        result = 31 * result + (maximumAmount?.hashCode() ?: 0)
        result = 31 * result + (promoRate?.hashCode() ?: 0)
        result = 31 * result + (feeCap?.hashCode() ?: 0)
        result = 31 * result + (promoCode?.hashCode() ?: 0)
        result = 31 * result + type.hashCode()
        result = 31 * result + (account?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (eventType?.hashCode() ?: 0)
        result = 31 * result + (offerEndDate?.hashCode() ?: 0)
        result = 31 * result + (eligible?.hashCode() ?: 0)
        result = 31 * result + ineligibleReason.hashCode()
        result = 31 * result + (pricingKey?.hashCode() ?: 0)
        result = 31 * result + (campaignType?.hashCode() ?: 0)
        return result
    }

    /**
     * The eligible property is labelled isEligible in this output.
     */
    override fun toString(): String {
        return "Offer(date=$date, termInMonths=$termInMonths, feeRate=$feeRate, expiration=$expiration, " +
                "minimumAmount=$minimumAmount, maximumAmount=$maximumAmount, promoRate=$promoRate, feeCap=$feeCap, " +
                "promoCode=$promoCode, type=$type, account=$account, name=$name, description=$description, " +
                "eventType=$eventType, offerEndDate=$offerEndDate, isEligible=$eligible, " +
                "ineligibleReason=$ineligibleReason, pricingKey=$pricingKey, campaignType=$campaignType)"
    }

    /**
     * Each write here must match createFromParcel in both position and type. Adding, removing or
     * reordering a field on one side only misaligns every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeSerializable(date)
            writeInt(termInMonths)
            writeSerializable(feeRate)
            writeSerializable(expiration)
            writeSerializable(minimumAmount)
            writeSerializable(maximumAmount)
            writeSerializable(promoRate)
            writeSerializable(feeCap)
            writeString(promoCode)
            // The enum name is stored rather than its code. Renaming an enum constant therefore
            // stops valueOf from finding the name written in an existing parcel.
            writeString(type.name)
            writeParcelable(account, flags)
            writeString(name)
            writeString(description)
            writeString(eventType)
            writeString(offerEndDate)
            // A presence flag precedes the value of a non-null eligible
            writeInt(if (eligible == null) 0 else {
                // This inner write runs while the outer call's argument is being evaluated, so it
                // reaches the parcel before the value. For example, null writes a single 0, and
                // false writes 1 followed by 0.
                writeInt(1)
                if (eligible!!) 1 else 0
            })
            writeString(ineligibleReason.name)
            writeString(pricingKey)
            writeString(campaignType)
        }
    }

    /**
     * Reads the fields back in the exact order that writeToParcel wrote them.
     */
    class OfferCreator : Parcelable.Creator<Offer> {
        /**
         * Kotlin evaluates named arguments in the order they are written at the call site. That
         * order is what keeps these reads in step with the parcel.
         */
        override fun createFromParcel(parcel: Parcel) = Offer(
                date = parcel.readSerializable() as Date?,
                termInMonths = parcel.readInt(),
                feeRate = parcel.readSerializable() as BigDecimal?,
                expiration = parcel.readSerializable() as Date?,
                minimumAmount = parcel.readSerializable() as BigDecimal?,
                maximumAmount = parcel.readSerializable() as BigDecimal?,
                promoRate = parcel.readSerializable() as BigDecimal?,
                feeCap = parcel.readSerializable() as BigDecimal?,
                promoCode = parcel.readString(),
                type = LoanFeatureType.valueOf(parcel.readString()),
                account = parcel.readParcelable<Account>(Offer::class.java.classLoader),
                name = parcel.readString(),
                description = parcel.readString(),
                eventType = parcel.readString(),
                offerEndDate = parcel.readString(),
                eligible = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                ineligibleReason = CardRequestStatus.valueOf(parcel.readString()),
                pricingKey = parcel.readString(),
                campaignType = parcel.readString())

        /**
         * Fills the array with nulls. The Parcel machinery fills in the elements later.
         */
        override fun newArray(size: Int): Array<Offer?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Offer> = OfferCreator()
    }
}
