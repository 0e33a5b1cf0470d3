/*
 * Wraps a single next-steps string for the accepted variable offer so it can be passed in a
 * Parcel, written and read back as one string.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable

data class VariableOfferAcceptedCopy(var nextSteps: String?= null) : Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.nextSteps)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VariableOfferAcceptedCopy> = VariableOfferAcceptedCreator()
    }

    // Reads the one string that writeToParcel wrote; a null value survives the round trip.
    class VariableOfferAcceptedCreator: Parcelable.Creator<VariableOfferAcceptedCopy> {
        override fun createFromParcel(parcel: Parcel): VariableOfferAcceptedCopy {
            return VariableOfferAcceptedCopy(parcel.readString())
        }

        override fun newArray(size: Int): Array<out VariableOfferAcceptedCopy?> {
            return arrayOfNulls(size)
        }

    }
}
