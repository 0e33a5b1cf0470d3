/*
 * Pairs an int number with optional text and flattens it to an Android Parcel as the int followed
 * by the string, which is the order the creator reads them back in.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

class NumberedText(val number: Int = 0, val text: String? = null): Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(number)
        dest.writeString(text)
    }

    class NumberedTextCreator: Parcelable.Creator<NumberedText> {
        override fun createFromParcel(source: Parcel) = NumberedText(source.readInt(), source.readString())
        override fun newArray(size: Int) = arrayOfNulls<NumberedText>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<NumberedText> = NumberedTextCreator()
    }
}
