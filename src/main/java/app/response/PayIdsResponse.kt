/*
 * Parses PayId entries from the embedded section of a response, after the base Result parsing has
 * run, and carries them through a Parcel as a plain list. The Parcel constructor used by CREATOR
 * fills the list with readList, mirroring writeList.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import payments.ApiResponse
import payments.PayId

/**
 * PayId details resource
 *
 */
class PayIdsResponse(var payIds: MutableList<PayId> = mutableListOf()) : Result() {

    constructor(source: Parcel) : this() {
        source.readList(payIds, PayIdsResponse::class.java.classLoader)
    }

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // Reset so that each parse replaces the list instead of extending it.
        payIds = mutableListOf()
        val embedded = jsonObject.optJSONObject("_Embedded")
        val userPayIds = embedded?.optJSONArray("PayId")
        // A missing "_Embedded" or "PayId" gives a length of 0 and leaves the list empty;
        // non-object entries are skipped.
        val userPayIdsLength = userPayIds?.length() ?: 0
        for (i in 0 until userPayIdsLength) {
            userPayIds?.optJSONObject(i)?.run {
                payIds.add(PayId(this))
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(payIds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayIdsResponse> = object : Parcelable.Creator<PayIdsResponse> {
            override fun createFromParcel(source: Parcel): PayIdsResponse = PayIdsResponse(source)
            override fun newArray(size: Int): Array<PayIdsResponse?> = arrayOfNulls(size)
        }
    }
}
