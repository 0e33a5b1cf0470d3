/*
 * Builds MandatePayment objects from a JSON response's "MandateList" array and passes the
 * resulting list between Android components as a Parcelable. populateFromJson first runs the
 * Result superclass's parsing, then appends one payment for each array element that is a JSON
 * object. writeToParcel and CREATOR must agree on one layout: an element count followed by that
 * many parcelables, read back in the same order.
 */
package mandate.payments

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import transfer.MandateActionCategory
import org.json.JSONArray
import org.json.JSONObject
import payments.ApiResponse

class MandatePaymentList(val mandatePayments: MutableList<MandatePayment> = mutableListOf()) : Result(), Parcelable {

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        // MandateList
        val mandateList: JSONArray = JsonParseHelper.getJsonArray(json, "MandateList")
        // Payments are appended to whatever the list already holds, so parsing twice into one
        // instance keeps the earlier entries.
        for (index in 0 until mandateList.length()) {
            // optJSONObject gives null for an element that is not an object, so that element is
            // skipped. For an array of three entries whose second is a string, two payments are
            // added.
            val mandate = mandateList.optJSONObject(index) ?: continue
            val actionGuid = JsonParseHelper.getStringOrEmpty(mandate, "ActionGuid")
            val actionBy = JsonParseHelper.getStringOrEmpty(mandate, "ActionBy")
            val mandateGuid = JsonParseHelper.getStringOrEmpty(mandate, "MandateGuid")
            val creditorLabel = JsonParseHelper.getStringOrEmpty(mandate, "CreditorLabel")
            val creditorName = JsonParseHelper.getStringOrEmpty(mandate, "CreditorName")
            val mandateDescription = JsonParseHelper.getStringOrEmpty(mandate, "MandateDescription")
            val paymentFrequency = JsonParseHelper.getStringOrEmpty(mandate, "PaymentFrequency")
            val mandateActionCategory = MandateActionCategory.fromLabel(
                JsonParseHelper.getStringOrEmpty(
                    mandate,
                    "MandateActionCategory"
                )
            )
            // optBoolean yields false when the key is absent or not a boolean.
            val isActionRequired = mandate.optBoolean("IsActionRequired")
            val canViewDetail = mandate.optBoolean("CanViewDetail")
            // The third constructor parameter is left at its default value
            val mandatePayment = MandatePayment(
                actionGuid,
                actionBy,
                creditorLabel = creditorLabel,
                creditorName = creditorName,
                mandateGuid = mandateGuid,
                mandateDescription = mandateDescription,
                paymentFrequency = paymentFrequency,
                mandateActionCategory = mandateActionCategory,
                isActionRequired = isActionRequired,
                canViewDetail = canViewDetail
            )
            mandatePayments.add(mandatePayment)
        }

    }

    // Parcelling methods
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so the creator knows how many parcelables to read.
        out.writeInt(mandatePayments.size)
        mandatePayments.forEach {
            out.writeParcelable(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MandatePaymentList> {
            override fun createFromParcel(parcel: Parcel): MandatePaymentList {
                val size = parcel.readInt()
                val mandatePayments = ArrayList<MandatePayment?>(size)
                for (index in 0 until size) {
                    // This class's class loader is passed so the MandatePayment parcelables can be
                    // resolved.
                    mandatePayments.add(parcel.readParcelable(MandatePaymentList::class.java.classLoader))
                }
                // readParcelable returns a nullable type, so the list is built with nullable
                // elements and then cast to the type the constructor takes.
                @Suppress("UNCHECKED_CAST")
                return MandatePaymentList(mandatePayments as MutableList<MandatePayment>)
            }

            override fun newArray(size: Int): Array<MandatePaymentList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
