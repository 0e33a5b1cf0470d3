/*
 * Describes a card colour choice made of text fields and a default flag, and round-trips it
 * through an Android Parcel. The five strings are written in declaration order, followed by the
 * flag, and the creator reads them back in that same order.
 */
package app.account

import android.os.Parcel
import android.os.Parcelable

/**
 * path is the only mutable property, so it can be reassigned after construction while the other
 * fields stay fixed.
 */
data class CardColour(val file: String? = null, var path: String? = null, val colourText: String? = null, val colourCode: String? = null, val cardColourIconName: String? = null, val default: Boolean = false): Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun toString(): String = "QaoCardColour(file=$file, path=$path, colourText=$colourText, colourCode=$colourCode, cardColourIconName=$cardColourIconName, default=$default)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(file)
        dest.writeString(path)
        dest.writeString(colourText)
        dest.writeString(colourCode)
        dest.writeString(cardColourIconName)
        // The Boolean is written as an int, 1 for true and 0 for false, and the creator treats any
        // non-zero int as true.
        dest.writeInt(if(default) 1 else 0)
    }

    class CardColourCreator: Parcelable.Creator<CardColour> {
        override fun createFromParcel(source: Parcel): CardColour = CardColour(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            (source.readInt() != 0)
        )

        override fun newArray(size: Int) = arrayOfNulls<CardColour>(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<CardColour> = CardColourCreator()
    }
}
