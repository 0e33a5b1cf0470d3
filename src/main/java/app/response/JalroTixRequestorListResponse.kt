/*
 * Collects MdesTokenRequestor entries from the "TokenRequestors" array of a JSON reply and carries
 * them through an Android Parcel as a count followed by each entry. Equality, hashing and toString
 * depend only on the requestor list.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.transaction.MdesTokenRequestor
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

open class JalroTixRequestorListResponse(
    val requestors: MutableList<MdesTokenRequestor> = ArrayList()
) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
            // Parsed requestors are appended after any already in the list, and non-object array
            // slots are skipped.
            JsonParseHelper.getJsonArray(jsonObject, "TokenRequestors").let { jsonArray ->
                for (i in 0 until jsonArray.length()) {
                    jsonArray.optJSONObject(i)?.let { requestors.add(MdesTokenRequestor(jsonObject = it)) }
                }
            }
    }

    /**
     * Fields held in Result play no part in the comparison, so two replies with equal requestor
     * lists compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JalroTixRequestorListResponse) return false

        if (requestors != other.requestors) return false

        return true
    }

    override fun hashCode(): Int {
        return requestors.hashCode()
    }

    override fun toString(): String {
        return "JalroTixRequestorListResponse(requestors=$requestors)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The size comes before the entries so the creator can size its list and read exactly
            // that many back.
            writeInt(requestors.size)
            requestors.forEach { it.writeToParcel(this, flags) }
        }
    }

    class JalroTixRequestorListCreator : Parcelable.Creator<JalroTixRequestorListResponse> {
        override fun createFromParcel(source: Parcel) =
                with(source) {
                    val size = readInt()
                    // Capacity is preset to the written count; for a size of 0 the loop does not
                    // run and an empty response is built.
                    val items = ArrayList<MdesTokenRequestor>(size)
                    for (i in 0 until size) {
                        items += MdesTokenRequestor.CREATOR.createFromParcel(this)
                    }
                    JalroTixRequestorListResponse(items)
                }

        override fun newArray(size: Int): Array<out JalroTixRequestorListResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalroTixRequestorListResponse> = JalroTixRequestorListCreator()
    }
}
