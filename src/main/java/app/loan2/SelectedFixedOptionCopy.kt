/*
 * Carries the copy for a selected fixed option page, with an optional list of InfoContent items,
 * through a Parcel. The writer and SelectedFixedOptionCreator share one layout: three strings,
 * then a presence flag, then, only if the flag is 1, a count followed by each item's own parceled
 * fields.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable

data class SelectedFixedOptionCopy(var pageTitle: String? = null,
                                   var pageHeader: String? = null,
                                   var intro: String? = null,
                                   var infoContent: List<InfoContent>? = null): Parcelable
{

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.pageTitle)
        out.writeString(this.pageHeader)
        out.writeString(this.intro)
        // A null list is written as flag 0 alone, while an empty list is flag 1 and count 0, so
        // the reader can tell them apart; two items give 1, 2, then each item's three strings.
        infoContent.let {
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
        val CREATOR: Parcelable.Creator<SelectedFixedOptionCopy> = SelectedFixedOptionCreator()
    }

    class SelectedFixedOptionCreator: Parcelable.Creator<SelectedFixedOptionCopy> {
        override fun createFromParcel(parcel: Parcel): SelectedFixedOptionCopy {
            return SelectedFixedOptionCopy(parcel.readString(), parcel.readString(), parcel.readString(),
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        ArrayList<InfoContent>(size).also {
                            (0 until size).forEach { _ ->
                                it.add(InfoContent.CREATOR.createFromParcel(parcel))
                            }
                        }
                    })
        }

        override fun newArray(size: Int): Array<out SelectedFixedOptionCopy?> {
            return arrayOfNulls(size)
        }

    }
}
