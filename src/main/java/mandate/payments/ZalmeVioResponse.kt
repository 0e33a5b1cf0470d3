/*
 * Parses the response whose "ZalmeVio" object describes a single mandate, builds one
 * ArchiveDetails from it, and passes that object through a Parcel. populateFromJson builds the
 * whole ArchiveDetails in a single named-argument constructor call. The Parcel form is only the
 * details object, so the round trip depends on ArchiveDetails being Parcelable itself.
 */
package mandate.payments

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import transfer.ArchiveDetails
import org.json.JSONObject
import payments.ApiResponse

/**
 * Wraps a single mandate's details. Fields match MandateActionDetails.parseZalmeVio except
 * that mandateArchivedDate is also read here.
 */
class ZalmeVioResponse(
    var details: ArchiveDetails? = null
) : Result(), Parcelable {

    /**
     * Unlike MandateActionDetails, the "ZalmeVio" object is required: getJSONObject throws
     * when it is absent, so details is never left null after a successful parse.
     */
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        // Result's own parsing runs on the whole response before the nested object is read.
        super.populateFromJson(jsonObject, result)
        // Inside with, this is the "ZalmeVio" object, so every key below is read from it,
        // not from the top-level response.
        with(jsonObject.getJSONObject("ZalmeVio")) {
            // Each parse assigns a new ArchiveDetails, so calling populateFromJson again keeps
            // only the latest object. Balances and amounts come from getBigDecimal, and their
            // display text from the matching "...Copy" keys as separate strings. Arguments are
            // passed by name, so the order of the reads does not matter.
            details = ArchiveDetails(
                    additionalInformation = JsonParseHelper.getStringOrEmpty(this, "AdditionalInformation"),
                    automaticExtensionIndicator = JsonParseHelper.getStringOrEmpty(this, "AutomaticExtensionIndicator"),
                    creditorLabel = JsonParseHelper.getStringOrEmpty(this, "CreditorLabel"),
                    creditorName = JsonParseHelper.getStringOrEmpty(this, "CreditorName"),
                    debtorAccountAliasType = JsonParseHelper.getStringOrEmpty(this, "DebtorAccountAliasType"),
                    debtorAccountAvailableBalance = JsonParseHelper.getBigDecimal(this, "DebtorAccountAvailableBalance"),
                    debtorAccountBsb = JsonParseHelper.getStringOrEmpty(this, "DebtorAccountBsb"),
                    debtorAccountDisplayName = JsonParseHelper.getStringOrEmpty(this, "DebtorAccountDisplayName"),
                    debtorAccountId = JsonParseHelper.getStringOrEmpty(this, "DebtorAccountID"),
                    debtorName = JsonParseHelper.getStringOrEmpty(this, "DebtorName"),
                    debtorReference = JsonParseHelper.getStringOrEmpty(this, "DebtorReference"),
                    firstPaymentAmount = JsonParseHelper.getBigDecimal(this, "FirstPaymentAmount"),
                    firstPaymentAmountCopy = JsonParseHelper.getStringOrEmpty(this, "FirstPaymentAmountCopy"),
                    firstPaymentDate = JsonParseHelper.getStringOrEmpty(this, "FirstPaymentDate"),
                    lastPaymentAmount = JsonParseHelper.getBigDecimal(this, "LastPaymentAmount"),
                    lastPaymentAmountCopy = JsonParseHelper.getStringOrEmpty(this, "LastPaymentAmountCopy"),
                    lastPaymentDate = JsonParseHelper.getStringOrEmpty(this, "LastPaymentDate"),
                    mandateArchivedDate = JsonParseHelper.getStringOrEmpty(this, "MandateArchivedDate"),
                    mandateDescription = JsonParseHelper.getStringOrEmpty(this, "MandateDescription"),
                    mandateId = JsonParseHelper.getStringOrEmpty(this, "MandateId"),
                    mandatePurpose = JsonParseHelper.getStringOrEmpty(this, "MandatePurpose"),
                    mandateShortDescription = JsonParseHelper.getStringOrEmpty(this, "MandateShortDescription"),
                    mandateStatusCategory = JsonParseHelper.getStringOrEmpty(this, "MandateStatusCategory"),
                    mandateValidityEndDate = JsonParseHelper.getStringOrEmpty(this, "MandateValidityEndDate"),
                    mandateValidityStartDate = JsonParseHelper.getStringOrEmpty(this, "MandateValidityStartDate"),
                    maxPaymentAmount = JsonParseHelper.getBigDecimal(this, "MaxPaymentAmount"),
                    maxPaymentAmountCopy = JsonParseHelper.getStringOrEmpty(this, "MaxPaymentAmountCopy"),
                    paymentAmount = JsonParseHelper.getBigDecimal(this, "PaymentAmount"),
                    paymentAmountCopy = JsonParseHelper.getStringOrEmpty(this, "PaymentAmountCopy"),
                    paymentAmountType = JsonParseHelper.getStringOrEmpty(this, "PaymentAmountType"),
                    paymentExecutionNotBeforeTime = JsonParseHelper.getStringOrEmpty(this, "PaymentExecNotBeforeTm"),
                    paymentFrequency = JsonParseHelper.getStringOrEmpty(this, "PaymentFrequency"),
                    transferArrangements = JsonParseHelper.getStringOrEmpty(this, "TransferArrangements"),
                    ultimateDebtorName = JsonParseHelper.getStringOrEmpty(this, "UltimateDebtorName"))
        }
    }

    /**
     * Returning 0 reports no special contents, such as file descriptors, for this Parcelable.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // writeParcelable accepts null, so an instance that was never parsed still round-trips and
        // comes back with details null.
        writeParcelable(details, flags)
    }

    /**
     * Android reaches this creator through the CREATOR field in the companion object.
     */
    class ZalmeVioCreator : Parcelable.Creator<ZalmeVioResponse> {
        override fun createFromParcel(parcel: Parcel): ZalmeVioResponse {
            return parcel.run {
                // The single read mirrors the single write in writeToParcel. This class's class
                // loader must be able to load ArchiveDetails for readParcelable to rebuild it.
                ZalmeVioResponse(details = this.readParcelable(ZalmeVioResponse::class.java.classLoader))
            }
        }

        /**
         * Parcelable.Creator requires this for typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<ZalmeVioResponse?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ZalmeVioResponse> = ZalmeVioCreator()
    }


}
