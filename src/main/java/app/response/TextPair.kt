/*
 * Holds two nullable strings and moves them through a Parcel, first then second; null values
 * survive the round trip because writeString and readString both accept null.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable

class TextPair(val first: String?, val second: String?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(writeTo: Parcel, flags: Int) {
        writeTo.writeString(first)
        writeTo.writeString(second)
    }

    companion object CREATOR : Parcelable.Creator<TextPair?> {
        override fun createFromParcel(parcel: Parcel): TextPair {
            return TextPair(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<TextPair?> {
            return arrayOfNulls(size)
        }
    }
}
