/*
 * Holds a title, a description and a selection flag, and lets Android pass the item between
 * components as a Parcel. writeToParcel and CREATOR.createFromParcel must handle the same fields
 * in the same order: two strings, then the flag as an int.
 */
package app.model

import android.os.Parcel
import android.os.Parcelable

class ParcelableItem(private var title: String? = null,
                     private var description: String? = null,
                     private var selected: Boolean = false) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableItem> = object :Parcelable.Creator<ParcelableItem> {

            override fun createFromParcel(source: Parcel): ParcelableItem {
                return ParcelableItem(
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<ParcelableItem?> {
                return kotlin.arrayOfNulls(size)
            }
        }
    }

    /**
     * @return the title
     */
    fun getTitle() = title

    /**
     * @return the description
     */
    fun getDescription() = description

    /**
     * @return whether the item is selected
     */
    fun isSelected() = selected

    /**
     * Returns 0 because no special objects such as file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(if (selected) 1 else 0)
    }

}
