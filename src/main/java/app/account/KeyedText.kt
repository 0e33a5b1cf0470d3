/*
 * Pairs an int key with optional text and round-trips them through an Android Parcel, the int
 * first and then the string; FilterSet writes and reads these inline within its own parcel.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

class KeyedText(val key: Int = 0, val text: String? = null): Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(key)
        dest.writeString(text)
    }

    class KeyedTextCreator: Parcelable.Creator<KeyedText> {
        override fun createFromParcel(source: Parcel) = KeyedText(source.readInt(), source.readString())
        override fun newArray(size: Int) = arrayOfNulls<KeyedText>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<KeyedText> = KeyedTextCreator()
    }
}
