/*
 * Holds the reasons offered for a mandate action, each a code and a description taken from the
 * response's top-level "Reasons" array. The list passes through a Parcel as a count followed by
 * each reason, and the read side relies on that count to know how many to read.
 */
package mandate.payments

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandateActionReason
import org.json.JSONObject
import payments.ApiResponse

class MandateActionReasons(val reasons: MutableList<MandateActionReason> = mutableListOf()) : Result(), Parcelable {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // Reasons are read from the top level of the response, not from a nested section.
        val responseList = JsonParseHelper.getJsonArray(jsonObject, "Reasons")

        for (i in 0 until responseList.length()) {
            // Entries that are not JSON objects give null here and are skipped by the let, so the
            // list can be shorter than the array.
            val obj = responseList.optJSONObject(i)
            obj?.let {
                val reason = MandateActionReason(
                        JsonParseHelper.getStringOrEmpty(obj, "ReasonCode"),
                        JsonParseHelper.getStringOrEmpty(obj, "ReasonDesc"))
                reasons.add(reason)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // The size goes first because createFromParcel needs it to know how many readParcelable
        // calls to make. For example, two reasons are written as 2, reason, reason.
        writeInt(reasons.size)
        reasons.forEach { writeParcelable(it, flags) }
    }

    class ReasonsCreator : Parcelable.Creator<MandateActionReasons> {
        override fun createFromParcel(parcel: Parcel): MandateActionReasons {
            val arrayList = mutableListOf<MandateActionReason>()
            parcel.run {
                val flagSize = readInt()
                // Each reason is read with this class's class loader, which must be able to load
                // MandateActionReason.
                for (i in 0 until flagSize) arrayList.add(readParcelable(MandateActionReasons::class.java.classLoader))
            }
            return MandateActionReasons(arrayList)
        }

        override fun newArray(size: Int): Array<MandateActionReasons?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MandateActionReasons> = ReasonsCreator()
    }
}
