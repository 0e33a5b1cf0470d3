/*
 * Turns a mandate action response into two ArchiveDetails snapshots (proposed updates and current
 * information), plus the action's type and expiry date, and carries them between Android
 * components as a Parcelable. populateFromJson reads the nested "MandateActionDetails" object and
 * hands each snapshot section to parseZalmeVio. writeToParcel and the creator then write and read
 * the four properties in one fixed order. Only these four properties go into the Parcel;
 * writeToParcel writes nothing that super.populateFromJson may have stored in Result.
 */
package mandate.payments

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import transfer.ArchiveDetails
import transfer.MandateActionType
import org.json.JSONObject
import payments.ApiResponse

/**
 * Every property is a var with a default, so the creator can build an instance straight from
 * Parcel values, and populateFromJson can fill in a default-constructed one. actionType starts as
 * MandateActionType.NULL rather than null, so a fresh instance takes the present branch (flag 1)
 * in writeToParcel.
 */
class MandateActionDetails(
    var proposedUpdates: ArchiveDetails? = null,
    var currentInformation: ArchiveDetails? = null,
    var actionType: MandateActionType? = MandateActionType.NULL,
    var expiryDate: String? = null
) : Result(), Parcelable {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        // Result's own parsing runs on the whole response before this class reads its nested
        // section.
        super.populateFromJson(jsonObject, result)

        // getJSONObject throws a JSONException when "MandateActionDetails" is missing or is not an
        // object, so this section is required. The two snapshot keys inside it use optJSONObject,
        // which gives null when a key is absent or is not an object.
        val responseJson = jsonObject.getJSONObject("MandateActionDetails")

        proposedUpdates = parseZalmeVio(responseJson.optJSONObject("ProposedMandateUpdates"))
        currentInformation = parseZalmeVio(responseJson.optJSONObject("CurrentMandateInformation"))
        // The expiry date is kept as the raw string from the response; no date parsing happens
        // here.
        expiryDate = JsonParseHelper.getStringOrEmpty(responseJson, "ActionExpiryDate")
        // The action type arrives as text and is converted with MandateActionType.fromName. The
        // Parcel path below uses the enum's name and valueOf instead.
        actionType = MandateActionType.fromName(JsonParseHelper.getStringOrEmpty(responseJson, "MandateActionType"))
    }

    /**
     * Maps one mandate detail object onto ArchiveDetails; returns null for a null object so
     * missing sections stay null. Unlike ZalmeVioResponse, mandateArchivedDate is not read
     * here.
     */
    private fun parseZalmeVio(obj: JSONObject?): ArchiveDetails? {
        return obj?.let {
            val additionalInformation = JsonParseHelper.getStringOrEmpty(obj, "AdditionalInformation")
            val automaticExtensionIndicator = JsonParseHelper.getStringOrEmpty(obj, "AutomaticExtensionIndicator")
            val creditorLabel = JsonParseHelper.getStringOrEmpty(obj, "CreditorLabel")
            val creditorName = JsonParseHelper.getStringOrEmpty(obj, "CreditorName")
            val debtorAccountAliasType = JsonParseHelper.getStringOrEmpty(obj, "DebtorAccountAliasType")
            // Balances and amounts are read with getBigDecimal. Each matching "...Copy" key is
            // read separately as a string, so a numeric value and its text form travel side by
            // side in ArchiveDetails.
            val debtorAccountAivailableBalance = JsonParseHelper.getBigDecimal(obj, "DebtorAccountAvailableBalance")
            val debtorAccountBsb = JsonParseHelper.getStringOrEmpty(obj, "DebtorAccountBsb")
            val debtorAccountDisplayName = JsonParseHelper.getStringOrEmpty(obj, "DebtorAccountDisplayName")
            val debtorAccountId = JsonParseHelper.getStringOrEmpty(obj, "DebtorAccountID")
            val debtorName = JsonParseHelper.getStringOrEmpty(obj, "DebtorName")
            val debtorReference = JsonParseHelper.getStringOrEmpty(obj, "DebtorReference")
            val firstPaymentAmount = JsonParseHelper.getBigDecimal(obj, "FirstPaymentAmount")
            val firstPaymentAmountCopy = JsonParseHelper.getStringOrEmpty(obj, "FirstPaymentAmountCopy")
            val firstPaymentDate = JsonParseHelper.getStringOrEmpty(obj, "FirstPaymentDate")
            val lastPaymentAmount = JsonParseHelper.getBigDecimal(obj, "LastPaymentAmount")
            val lastPaymentAmountCopy = JsonParseHelper.getStringOrEmpty(obj, "LastPaymentAmountCopy")
            val lastPaymentDate = JsonParseHelper.getStringOrEmpty(obj, "LastPaymentDate")
            val mandateDescription = JsonParseHelper.getStringOrEmpty(obj, "MandateDescription")
            val mandateId = JsonParseHelper.getStringOrEmpty(obj, "MandateId")
            val mandatePurpose = JsonParseHelper.getStringOrEmpty(obj, "MandatePurpose")
            // This local holds the "MandateShortDescription" key and is passed to
            // mandateShortDescription, not to any purpose field.
            val mandatePurposeShortDescription = JsonParseHelper.getStringOrEmpty(obj, "MandateShortDescription")
            val mandateStatusCategory = JsonParseHelper.getStringOrEmpty(obj, "MandateStatusCategory")
            val mandateValidityEndDate = JsonParseHelper.getStringOrEmpty(obj, "MandateValidityEndDate")
            val mandateValidityStartDate = JsonParseHelper.getStringOrEmpty(obj, "MandateValidityStartDate")
            val maxPaymentAmount = JsonParseHelper.getBigDecimal(obj, "MaxPaymentAmount")
            val maxPaymentAmountCopy = JsonParseHelper.getStringOrEmpty(obj, "MaxPaymentAmountCopy")
            val paymentAmount = JsonParseHelper.getBigDecimal(obj, "PaymentAmount")
            val paymentAmountCopy = JsonParseHelper.getStringOrEmpty(obj, "PaymentAmountCopy")
            val paymentAmountType = JsonParseHelper.getStringOrEmpty(obj, "PaymentAmountType")
            // The response key is the short "PaymentExecNotBeforeTm", while the property is
            // paymentExecutionNotBeforeTime, so a search for either spelling finds only one side.
            val paymentExecutionNotBeforeTime = JsonParseHelper.getStringOrEmpty(obj, "PaymentExecNotBeforeTm")
            val paymentFrequency = JsonParseHelper.getStringOrEmpty(obj, "PaymentFrequency")
            val transferArrangements = JsonParseHelper.getStringOrEmpty(obj, "TransferArrangements")
            val ultimateDebtorName = JsonParseHelper.getStringOrEmpty(obj, "UltimateDebtorName")
            // Every value is passed by name, so the order of the reads above does not matter. A
            // new key has to be read both here and in ZalmeVioResponse.populateFromJson to appear
            // in both responses.
            ArchiveDetails(
                    additionalInformation = additionalInformation,
                    automaticExtensionIndicator = automaticExtensionIndicator,
                    creditorLabel = creditorLabel,
                    creditorName = creditorName,
                    debtorAccountAliasType = debtorAccountAliasType,
                    debtorAccountAvailableBalance = debtorAccountAivailableBalance,
                    debtorAccountBsb = debtorAccountBsb,
                    debtorAccountDisplayName = debtorAccountDisplayName,
                    debtorAccountId = debtorAccountId,
                    debtorName = debtorName,
                    debtorReference = debtorReference,
                    firstPaymentAmount = firstPaymentAmount,
                    firstPaymentAmountCopy = firstPaymentAmountCopy,
                    firstPaymentDate = firstPaymentDate,
                    lastPaymentAmount = lastPaymentAmount,
                    lastPaymentAmountCopy = lastPaymentAmountCopy,
                    lastPaymentDate = lastPaymentDate,
                    mandateDescription = mandateDescription,
                    mandateId = mandateId,
                    mandatePurpose = mandatePurpose,
                    mandateShortDescription = mandatePurposeShortDescription,
                    mandateStatusCategory = mandateStatusCategory,
                    mandateValidityEndDate = mandateValidityEndDate,
                    mandateValidityStartDate = mandateValidityStartDate,
                    maxPaymentAmount = maxPaymentAmount,
                    maxPaymentAmountCopy = maxPaymentAmountCopy,
                    paymentAmount = paymentAmount,
                    paymentAmountCopy = paymentAmountCopy,
                    paymentAmountType = paymentAmountType,
                    paymentExecutionNotBeforeTime = paymentExecutionNotBeforeTime,
                    paymentFrequency = paymentFrequency,
                    transferArrangements = transferArrangements,
                    ultimateDebtorName = ultimateDebtorName
            )
        }
    }

    /**
     * Returning 0 reports no special contents, such as file descriptors, for this Parcelable.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes proposedUpdates, currentInformation, the action type and expiryDate in that order,
     * and createFromParcel reads them back in the same order. A new property must go at the same
     * position in both methods, or every later read shifts.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            // writeParcelable accepts null, so either snapshot can be absent without an extra
            // flag, and readParcelable gives it back as null.
            this.writeParcelable(proposedUpdates, flags)
            this.writeParcelable(currentInformation, flags)
            // The nullable enum gets an explicit marker. For a type X this writes 1 and then the
            // text "X"; for null it writes only 0. The elvis runs writeInt(0) only when actionType
            // is null, because apply returns its non-null receiver.
            actionType?.apply {
                writeInt(1)
                writeString(actionType!!.name)
            } ?: writeInt(0)
            // writeString accepts null, so a null expiryDate comes back as null.
            writeString(expiryDate)
        }
    }

    /**
     * Android finds this creator through the CREATOR field in the companion object below.
     */
    class MandateActionDetailsCreator : Parcelable.Creator<MandateActionDetails> {
        override fun createFromParcel(parcel: Parcel): MandateActionDetails {
            return parcel.run {
                // Named arguments are still evaluated in the order written, which matches the
                // write order. The int marker is read first to decide whether a name follows.
                // valueOf throws IllegalArgumentException if the stored name is not a constant of
                // MandateActionType.
                MandateActionDetails(
                    proposedUpdates = this.readParcelable(MandateActionDetails::class.java.classLoader),
                    currentInformation = this.readParcelable(MandateActionDetails::class.java.classLoader),
                    actionType = if (readInt() == 0) null else MandateActionType.valueOf(readString()),
                    expiryDate = this.readString()
                )
            }
        }

        /**
         * Parcelable.Creator requires this for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<MandateActionDetails?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MandateActionDetails> = MandateActionDetailsCreator()
    }
}
