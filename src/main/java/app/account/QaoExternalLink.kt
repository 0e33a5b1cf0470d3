/*
 * Holds a keyed text and link pair, parcelled as an int followed by two nullable strings that the
 * creator reads back in the same order.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

data class QaoExternalLink(
        val key: Int = 0,
        val text: String? = null,
        val link: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = ExternalLinkCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(key)
            writeString(text)
            writeString(link)
        }
    }

    class ExternalLinkCreator : Parcelable.Creator<QaoExternalLink> {
        override fun createFromParcel(parcel: Parcel): QaoExternalLink {
            // Arguments are evaluated left to right, so the reads line up with the write order of
            // key, text and link.
            return QaoExternalLink(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<QaoExternalLink?> = arrayOfNulls(size)
    }
}
