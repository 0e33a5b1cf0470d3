/*
 * Holds one interest-crediting option of a term deposit (frequency, display text, rate, potential
 * interest, featured flag) and moves it through a Parcel. Every nullable non-string field is
 * written as an int presence flag, 1 or 0, followed by the value only when present, and
 * createFromParcel reads the fields in exactly the order they were written.
 */
package app.termdeposit.model

import android.os.Parcel
import android.os.Parcelable

data class TermDepositInterestFrequency(
        val termDepositInterestFrequencyType: TermDepositFrequency? = null,
        val frequencyText: String? = null,
        val interestRate: Double? = null,
        val potentialInterestEarned: Double? = null,
        val isFeatured: Boolean? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The enum travels by its constant name, so renaming a TermDepositFrequency constant
        // breaks reading parcels written under the old name; valueOf throws on an unknown name.
        if (this.termDepositInterestFrequencyType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(this.termDepositInterestFrequencyType.name)
        }

        // writeString encodes null itself, so frequencyText needs no presence flag.
        out.writeString(this.frequencyText)

        if (this.interestRate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(this.interestRate)
        }

        if (this.potentialInterestEarned == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(this.potentialInterestEarned)
        }

        if (this.isFeatured == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean becomes a second int: flag 1, then 1 for true or 0 for false.
            out.writeInt(if (this.isFeatured) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<TermDepositInterestFrequency> {
        override fun createFromParcel(parcel: Parcel): TermDepositInterestFrequency {
            return TermDepositInterestFrequency(
                    termDepositInterestFrequencyType = if (parcel.readInt() == 0) null
                    else TermDepositFrequency.valueOf(parcel.readString()),

                    frequencyText = parcel.readString(),

                    interestRate = if (parcel.readInt() == 0) null
                    else parcel.readDouble(),

                    potentialInterestEarned = if (parcel.readInt() == 0) null
                    else parcel.readDouble(),

                    isFeatured = if (parcel.readInt() == 0) null
                    else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TermDepositInterestFrequency?> {
            return arrayOfNulls(size)
        }
    }
}
