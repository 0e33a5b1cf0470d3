/*
 * Builds a list of ClosureReason code and reason pairs from the "ClosureReasons" JSON array. Its
 * parcel form carries only a marker int, so an instance rebuilt from a Parcel has an empty list.
 */
package app.response

import account.closure.ClosureReason
import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class ClosureReasonsResponse : Parcelable, JsonPayload {

    val closureReasons = mutableListOf<ClosureReason>()

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        val array = JsonParseHelper.getJsonArray(json, "ClosureReasons")
        val count = array.length()

        for (i in 0 until count) {
            // getJSONObject throws JSONException for an entry that is not an object, which stops
            // the loop and keeps only the reasons added before it.
            val obj = array.getJSONObject(i)
            val closureReason = ClosureReason(JsonParseHelper.getStringOrEmpty(obj, "Code"), JsonParseHelper.getStringOrEmpty(obj, "Reason"))
            closureReasons.add(closureReason)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1) // stub parcelable; the closure reasons are not written
    }

    companion object CREATOR : Parcelable.Creator<ClosureReasonsResponse> {
        override fun createFromParcel(parcel: Parcel): ClosureReasonsResponse {
            // The marker int is read only so the read position matches what writeToParcel wrote.
            parcel.readInt()
            return ClosureReasonsResponse()
        }

        override fun newArray(size: Int): Array<ClosureReasonsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
