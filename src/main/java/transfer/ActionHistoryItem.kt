/*
 * Holds four optional text fields and makes them Parcelable. writeToParcel and
 * TransferDetailsCreator must keep the same field order: key, name, code, note. If either side
 * changes alone, values land in the wrong fields.
 */
package transfer

import android.os.Parcel
import android.os.Parcelable

open class ActionHistoryItem(val key: String? = null,
                        val name: String? = null,
                        val code: String? = null,
                        val note: String? = null):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(key)
            writeString(name)
            writeString(code)
            writeString(note)
        }
    }

    class TransferDetailsCreator : Parcelable.Creator<ActionHistoryItem> {
        /**
         * Reads the four strings positionally, in the order they were written. Null fields survive
         * the round trip as null.
         */
        override fun createFromParcel(parcel: Parcel): ActionHistoryItem = ActionHistoryItem(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<ActionHistoryItem?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionHistoryItem> = TransferDetailsCreator()
    }
}
