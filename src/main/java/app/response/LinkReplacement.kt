/*
 * Pairs a link's display text with its target as a value type that can travel in a Parcel; both
 * default to empty strings.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable

data class LinkReplacement(val linkText: String = "", val link: String = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(linkText)
        dest.writeString(link)
    }

    companion object CREATOR : Parcelable.Creator<LinkReplacement> {
        override fun createFromParcel(parcel: Parcel): LinkReplacement {
            // Reads text then link, the order in which writeToParcel writes them.
            return LinkReplacement(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<LinkReplacement?> {
            return arrayOfNulls(size)
        }
    }

}
