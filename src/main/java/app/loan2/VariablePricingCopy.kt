/*
 * Holds the variable pricing page text and an optional list of FaqContent entries, and flattens
 * them into a Parcel. writeToParcel writes three strings, a presence flag and, when the list
 * exists, its size and then each entry through the entry's own writeToParcel.
 * VariablePricingCreator reads in exactly that order, using FaqContent.CREATOR for each entry.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable

data class VariablePricingCopy(var intro: String? = null,
                               var currentRateDisclaimer: String? = null,
                               var variableRateDisclaimer: String? = null,
                               var faqs: List<FaqContent>? = null): Parcelable
{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.intro)
        out.writeString(this.currentRateDisclaimer)
        out.writeString(this.variableRateDisclaimer)
        // Flag 0 means null, with nothing after it; flag 1 is followed by the size, so an empty
        // list comes back empty rather than null.
        faqs.let {
            if (it == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(out, flags)
                }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VariablePricingCopy> = VariablePricingCreator()
    }

    class VariablePricingCreator: Parcelable.Creator<VariablePricingCopy> {
        override fun createFromParcel(parcel: Parcel): VariablePricingCopy {
            return VariablePricingCopy(parcel.readString(),
                                    parcel.readString(),
                                    parcel.readString(),
                                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        ArrayList<FaqContent>(size).also {
                            (0 until size).forEach { _ ->
                                it.add(FaqContent.CREATOR.createFromParcel(parcel))
                            }
                        }
                    })
        }

        override fun newArray(size: Int): Array<out VariablePricingCopy?> {
            return arrayOfNulls(size)
        }

    }
}
