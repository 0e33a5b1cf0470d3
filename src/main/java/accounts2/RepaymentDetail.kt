/*
 * Carries an optional repayment amount and frequency, read from JSON by fromJson and sent across
 * Android Parcels by writeToParcel and CREATOR, with equals, hashCode and toString covering both
 * fields.
 */
package accounts2

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class RepaymentDetail(
        val repaymentAmount: Double? = null,
        val repaymentFrequency: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        when (other) {
            !is RepaymentDetail -> return false
            else -> {
                if (repaymentAmount != other.repaymentAmount) {
                    return false
                }
                return if (repaymentFrequency != other.repaymentFrequency) {
                    false
                } else true
            }
        }
    }

    /**
     * Example: amount null and frequency 12 gives 0 * 31 + 12 = 12.
     */
    override fun hashCode(): Int {
        var hash = 0
        hash += repaymentAmount?.hashCode() ?: 0
        hash *= 31
        hash += repaymentFrequency?.hashCode() ?: 0
        return hash
    }

    override fun toString(): String {
        return "RepaymentDetail(repaymentAmount=$repaymentAmount," +
                " repaymentFrequency=$repaymentFrequency)"
    }

    /**
     * Amount first, then frequency; createFromParcel must read in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeNullableDouble(repaymentAmount)
        out.writeNullableInt(repaymentFrequency)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<RepaymentDetail> = object : Parcelable.Creator<RepaymentDetail> {

            override fun createFromParcel(input: Parcel): RepaymentDetail {

                return RepaymentDetail(
                        repaymentAmount = input.readNullableDouble(),
                        repaymentFrequency = input.readNullableInt())
            }

            override fun newArray(size: Int): Array<RepaymentDetail?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * optDouble returns NaN for a missing or non-numeric RepaymentAmount and optInt returns 0
         * for a missing RepaymentFrequency, so both fields come back non-null; the catch turns any
         * exception raised while building the object into a null result.
         */
        fun fromJson(jsonObject: JSONObject): RepaymentDetail? {

            return try {
                RepaymentDetail(
                        repaymentAmount = jsonObject.optDouble("RepaymentAmount"),
                        repaymentFrequency = jsonObject.optInt("RepaymentFrequency"))
            } catch (exception: Exception) {
                null
            }

        }

    }

}
