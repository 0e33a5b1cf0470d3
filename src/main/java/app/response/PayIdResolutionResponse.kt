/*
 * Reads the result of a PayId resolution. The payment identifier comes from the nested "PaymentId"
 * object, and the name, payment method and alias resolution id come from the nested "PayId"
 * object. Each field keeps its current value when its parent object is missing. Instances pass
 * through a Parcel as four strings in a fixed order, which Creator reads back into named
 * arguments.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper.getStringOrDefault
import org.json.JSONObject
import payments.ApiResponse

/**
 * A POJO for the response of a PayId resolution request.
 */
data class PayIdResolutionResponse(var paymentGuid: String? = null,
                                   var name: String? = null,
                                   var paymentMethod: String? = null,
                                   var aliasResolutionId: String? = null) : BaseResponse() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        val paymentObject = jsonObject.optJSONObject("PaymentId")
        val payIdObject = jsonObject.optJSONObject("PayId")

        // If "PaymentId" is absent or is not an object, paymentGuid is left as it was rather than
        // cleared.
        if (paymentObject != null) {
            paymentGuid = getStringOrDefault(paymentObject, "PaymentId", null)
        }

        if (payIdObject != null) {
            name = getStringOrDefault(payIdObject, "Name", null)
            paymentMethod = getStringOrDefault(payIdObject, "PaymentMethod", null)
            aliasResolutionId = getStringOrDefault(payIdObject, "AliasRsltnId", null)
        }
    }

    override fun describeContents() = 0

    /**
     * Creator.createFromParcel reads these same four strings in this order; nothing from the base
     * class is written.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(paymentGuid)
        out.writeString(name)
        out.writeString(paymentMethod)
        out.writeString(aliasResolutionId)
    }

    class Creator : Parcelable.Creator<PayIdResolutionResponse> {
        override fun createFromParcel(parcel: Parcel) = PayIdResolutionResponse(
            paymentGuid = parcel.readString(),
            name = parcel.readString(),
            paymentMethod = parcel.readString(),
            aliasResolutionId = parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<PayIdResolutionResponse?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
