/*
 * Carries a PayId, its status, a response message and an availability flag from a JSON reply, and
 * makes them parcelable. The Parcel constructor reads the fields in the order writeToParcel writes
 * them: a string, the status as a serializable, a string, then the flag as an int.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import payments.AccountStatus
import payments.ApiResponse

class PayIdInfoResponse() : BaseResponse() {
    var payId: String? = null
    var payIdStatus: AccountStatus? = null
    var responseMessage: String? = null
    var available: Boolean = false

    constructor(source: Parcel) : this() {
        this.payId = source.readString()
        this.payIdStatus = source.readSerializable() as AccountStatus?
        this.responseMessage = source.readString()
        // Only an int of 1 reads as true, which matches the 1 or 0 written for available.
        this.available = source.readInt() == 1
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayIdInfoResponse> = object : Parcelable.Creator<PayIdInfoResponse> {
            override fun createFromParcel(source: Parcel): PayIdInfoResponse = PayIdInfoResponse(source)
            override fun newArray(size: Int): Array<PayIdInfoResponse?> = arrayOfNulls(size)
        }

    }

    /** Read JSON PayId data.
     *
     * @param jsonObject JSON data received from server
     * @param result API Response object
     */
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // Missing string keys become empty strings rather than null. A missing "PayIdStatus"
        // reaches AccountStatus.parse as the empty string that optString returns.
        payId = jsonObject.optString("PayId", "")
        payIdStatus = AccountStatus.parse(jsonObject.optString("PayIdStatus"))
        responseMessage = jsonObject.optString("ResponseMessage", "")
        available = jsonObject.optBoolean("Available", false)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(payId)
        dest.writeSerializable(payIdStatus)
        dest.writeString(responseMessage)
        dest.writeInt(if (available) 1 else 0)
    }
}
