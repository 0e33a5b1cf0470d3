/*
 * Parses statement duration options from JSON: a list of supported durations and two limits for
 * custom statements. In the Parcel the list goes first, as a count and its values, and the two
 * limits follow. The creator fills the list before it builds the object, so it reads in that same
 * order.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class TransactionSummaryPeriodsResponse(
        val supportedDurations: MutableList<Int> = ArrayList(),
        var maxCustomStatementDuration: Int = 0,
        var maxCustomStatementDaysInPast: Int = 0) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // 0 is passed as the default for a missing key, and the helper's result is narrowed with
        // toInt().
        maxCustomStatementDuration = JsonParseHelper.getIntegerOrDefault(
                jsonObject, "MaxCustomStatementDuration", 0).toInt()

        maxCustomStatementDaysInPast = JsonParseHelper.getIntegerOrDefault(
                jsonObject, "MaxCustomStatementDaysInPast", 0).toInt()

        JsonParseHelper.getJsonArray(jsonObject, "SupportedStatementDurations").let {
            // optInt gives 0 for an entry it cannot read as a number, so a bad entry becomes a 0
            // duration and is not dropped. For example, [30, "x", 90] becomes 30, 0, 90.
            for (i in 0 until it.length()) {
                // Values are appended to the existing list, so parsing twice into one instance
                // repeats the durations.
                supportedDurations.add(it.optInt(i, 0))
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(supportedDurations.size)
        supportedDurations.forEach { out.writeInt(it) }
        out.writeInt(maxCustomStatementDuration)
        out.writeInt(maxCustomStatementDaysInPast)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TransactionSummaryPeriodsResponse> = StatementDurationsCreator()
    }

    /**
     * Parcel creator for reading from parcel.
     */
    class StatementDurationsCreator : Parcelable.Creator<TransactionSummaryPeriodsResponse> {

        override fun createFromParcel(parcel: Parcel): TransactionSummaryPeriodsResponse {

            val totalItems = parcel.readInt()
            val supportedDurations = ArrayList<Int>(totalItems).apply {
                for (i in 0 until totalItems) {
                    add(parcel.readInt())
                }
            }

            // Named arguments are evaluated in the order written, so the duration limit is read
            // before days-in-past, matching writeToParcel.
            return TransactionSummaryPeriodsResponse(
                    supportedDurations = supportedDurations,
                    maxCustomStatementDuration = parcel.readInt(),
                    maxCustomStatementDaysInPast = parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<TransactionSummaryPeriodsResponse?> {
            return arrayOfNulls(size)
        }
    }

}
