/*
 * Describes one employment status choice with an id, a description and a display order, built from
 * JSON and passed through a Parcel. The nullable display order is written after a presence flag,
 * which the creator reads back to decide whether a second int follows.
 */
package app.homeloan

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class EmploymentStatusOption (var id: String? = null, var description: String? = null, var displayOrder: Int? = 0): Parcelable {
    /**
     * optInt yields 0 for a missing or non-numeric DisplayOrder, so an object built here never has
     * a null order.
     */
    constructor(jsonObject: JSONObject) : this() {
        id = jsonObject.optString("Id")
        description = jsonObject.optString("Description")
        displayOrder = jsonObject.optInt("DisplayOrder")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        if (displayOrder == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(displayOrder!!)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EmploymentStatusOption> = EmploymentStatusOptionCreator()
    }

    private class EmploymentStatusOptionCreator : Parcelable.Creator<EmploymentStatusOption> {
        override fun newArray(size: Int): Array<EmploymentStatusOption?> = arrayOfNulls(size)

        override fun createFromParcel(src: Parcel): EmploymentStatusOption = EmploymentStatusOption(
                id = src.readString(),
                description = src.readString(),
                displayOrder = if (src.readInt() == 0) {
                    null
                } else {
                    src.readInt()
                }
        )
    }
}
