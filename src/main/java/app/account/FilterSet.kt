/*
 * Groups a named, coded set of keyed criteria and passes it through an Android Parcel. It writes
 * the name and code, then the number of criteria, then each criterion; the creator reads the count
 * first and rebuilds exactly that many KeyedText entries.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

class FilterSet(val name: String? = null, val code: String? = null, val criteria: ArrayList<KeyedText> = ArrayList()): Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(code)
        // The count has to come before the items because the reader uses it to know how many
        // entries to parse; an empty list writes 0 and reads back as an empty list.
        dest.writeInt(criteria.size)
        criteria.forEach { it.writeToParcel(dest, flags) }
    }

    class FilterSetCreator: Parcelable.Creator<FilterSet> {
        override fun createFromParcel(source: Parcel): FilterSet =
            FilterSet(
                source.readString(),
                source.readString(),
                ArrayList<KeyedText>().also { criteria ->
                    repeat(source.readInt()) { criteria.add(KeyedText.CREATOR.createFromParcel(source)) }
                }
            )

        override fun newArray(size: Int) = arrayOfNulls<FilterSet>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FilterSet> = FilterSetCreator()
    }
}
