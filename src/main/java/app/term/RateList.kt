/*
 * Parses a term deposit rate table from a JSON response and carries it across Android parcels.
 * populateFromJson lets the base class read its part first, then turns each "Rates" entry into a
 * TermDepositInterestRate through parseTerm, which builds every "Frequencies" entry with
 * parseFrequency. writeToParcel and RateListCreator must agree on one layout: a presence flag,
 * then a count, then one parcelable per rate.
 */
package app.term

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.termdeposit.model.TermDepositFrequency
import app.termdeposit.model.TermDepositInterestFrequency
import app.termdeposit.model.TermDepositInterestRate
import app.util.JsonParseHelper
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

/**
 * Response holding the list of term deposit rates.
 */
class RateList(
    var rates: MutableList<TermDepositInterestRate>? = null
) : Result() {

    /**
     * Maps the "FrequencyType" label onto TermDepositFrequency through fromLabel; the rate,
     * potential interest and featured flag stay null when their keys are missing rather than
     * taking a default.
     */
    private fun parseFrequency(json: JSONObject): TermDepositInterestFrequency? {
        val frequencyType = JsonParseHelper.optString(json, "FrequencyType")
        val type = TermDepositFrequency.fromLabel(frequencyType)
        return TermDepositInterestFrequency(
            termDepositInterestFrequencyType = type,
            frequencyText = JsonParseHelper.optString(json, "FrequencyText"),
            interestRate = JsonParseHelper.getDoubleOrDefault(json, "InterestRate", null),
            potentialInterestEarned = JsonParseHelper.getDoubleOrDefault(json, "PotentialInterestEarned", null),
            isFeatured = JsonParseHelper.getBooleanOrNull(json, "IsFeatured")
        )
    }

    /**
     * Term bounds stay null when absent, and the frequencies keep the order they have in
     * "Frequencies".
     */
    private fun parseTerm(json: JSONObject): TermDepositInterestRate? {
        val start = JsonParseHelper.getIntegerOrDefault(json, "TermStartMonth", null)
        val end = JsonParseHelper.getIntegerOrDefault(json, "TermEndMonth", null)
        val array = JsonParseHelper.getJSONArray(json, "Frequencies")
        return TermDepositInterestRate(
            termStartMonth = start,
            termEndMonth = end,
            frequencies = (0 until array.length()).mapNotNull { index -> parseFrequency(array.optJSONObject(index)) }.toMutableList()
        )
    }

    @Throws(JSONException::class)
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        // A missing "Rates" key leaves rates null rather than an empty list, and the parcel layout
        // keeps that difference.
        rates = jsonObject.optJSONArray("Rates")?.let { array ->
            (0 until array.length()).mapNotNull { index -> parseTerm(array.optJSONObject(index)) }.toMutableList()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val rates = this.rates
        // Layout example: two rates write 1, then 2, then two parcelables, while a null list
        // writes only 0.
        if (rates == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rates.size)
            for (rate in rates) {
                dest.writeParcelable(rate, flags)
            }
        }
    }

    class RateListCreator : Parcelable.Creator<RateList> {
        override fun createFromParcel(parcel: Parcel): RateList {
            return RateList(
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<TermDepositInterestRate>(size)
                    for (i in 0 until size) {
                        list.add(parcel.readParcelable(RateList::class.java.classLoader))
                    }
                    list
                }
            )
        }

        override fun newArray(size: Int): Array<RateList?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<RateList> = RateListCreator()
    }
}
