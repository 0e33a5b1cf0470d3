/*
 * Describes the interest rates offered for one band of term lengths, from termStartMonth to
 * termEndMonth, with the rate for each crediting frequency. It writes by hand the equality, hash
 * and text members a data class would generate. It parcels itself with the same presence-flag
 * scheme as TermDepositInterestFrequency and nests each frequency's fields directly.
 */
package app.termdeposit.model

import android.os.Parcel
import android.os.Parcelable

open class TermDepositInterestRate(
        val termStartMonth: Int? = null,
        val termEndMonth: Int? = null,
        val frequencies: MutableList<TermDepositInterestFrequency>? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Uses is, so an instance of a subclass with equal fields compares equal.
        if (other !is TermDepositInterestRate) return false
        if (termStartMonth != other.termStartMonth) return false
        if (termEndMonth != other.termEndMonth) return false
        if (frequencies != other.frequencies) return false
        return true
    }

    override fun hashCode(): Int {
        var result = termStartMonth?.hashCode() ?: 0
        // Worked example: start 3, end 6 and no frequencies give 3, then 31*3+6=99, then
        // 31*99+0=3069; null fields contribute 0.
        result = 31 * result + (termEndMonth?.hashCode() ?: 0)
        result = 31 * result + (frequencies?.hashCode() ?: 0)
        return result
    }

    override fun toString() =
            "TermDepositInterestRate(termStartMonth=$termStartMonth, termEndMonth=$termEndMonth, frequencies=$frequencies)"

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (this.termStartMonth == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.termStartMonth)
        }

        if (this.termEndMonth == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.termEndMonth)
        }

        if (this.frequencies == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)

            // Writes the count, then each element's fields inline with no class marker, so the
            // reader relies on the count and on every element being a
            // TermDepositInterestFrequency.
            out.writeInt(this.frequencies.size)
            this.frequencies.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<TermDepositInterestRate> {
        override fun createFromParcel(parcel: Parcel): TermDepositInterestRate {
            return TermDepositInterestRate(
                    termStartMonth = if (parcel.readInt() == 0) null else parcel.readInt(),
                    termEndMonth = if (parcel.readInt() == 0) null else parcel.readInt(),
                    frequencies = if (parcel.readInt() == 0) null
                    else {
                        val count = parcel.readInt()
                        val values = ArrayList<TermDepositInterestFrequency>(count)

                        (0..count - 1).forEach {
                            // Reads each element straight through TermDepositInterestFrequency's
                            // creator, matching the inline writes; a count of 0 gives an empty
                            // range and an empty list.
                            values.add(TermDepositInterestFrequency.createFromParcel(parcel))
                        }

                        values
                    })
        }

        override fun newArray(size: Int): Array<TermDepositInterestRate?> {
            return arrayOfNulls(size)
        }
    }
}
