/*
 * Reads a response message and an update timestamp from the nested "PayIdReverification" object of
 * a JSON reply. Both values pass through a Parcel as two strings. If that object is missing, both
 * fields keep their earlier values, which are null for a new instance.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper.getStringOrEmpty
import org.json.JSONObject
import payments.ApiResponse

class PayIdReverificationResponse(var responseMessage: String? = null, var updateTimestamp: String? = null) : BaseResponse() {
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        val payIdReverification = jsonObject.optJSONObject("PayIdReverification")

        if (payIdReverification != null) {
            responseMessage = getStringOrEmpty(payIdReverification, "ResponseMessage")
            updateTimestamp = getStringOrEmpty(payIdReverification, "UpdateTimestamp")
        }
    }

    override fun describeContents() = 0

    /**
     * The write order is responseMessage then updateTimestamp, and the Creator reads them back in
     * that same order into named arguments.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(responseMessage)
        out.writeString(updateTimestamp)
    }

    class Creator : Parcelable.Creator<PayIdReverificationResponse> {
        override fun createFromParcel(parcel: Parcel) = PayIdReverificationResponse(responseMessage = parcel.readString(),
                                                                                    updateTimestamp = parcel.readString())

        override fun newArray(size: Int) = arrayOfNulls<PayIdReverificationResponse?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
