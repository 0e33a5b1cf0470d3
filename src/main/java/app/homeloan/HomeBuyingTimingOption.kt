/*
 * Models one home buying timing choice with an id, a description and a display order that
 * HomeLoanOptions sorts by; it is parsed from JSON and moved through a Parcel.
 */
package app.homeloan

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class HomeBuyingTimingOption(var id: String? = null, var description: String? = null, var displayOrder: Int? = 0) : Parcelable {
    /**
     * optInt returns 0 when DisplayOrder is absent, so parsed options never hold null.
     */
    constructor(jsonObject: JSONObject) : this() {
        id = jsonObject.optString("Id")
        description = jsonObject.optString("Description")
        displayOrder = jsonObject.optInt("DisplayOrder")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The 0 or 1 flag before the order tells createFromParcel whether a second int was written, so
     * both sides must stay in step.
     */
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
        @JvmField val CREATOR: Parcelable.Creator<HomeBuyingTimingOption> = HomeBuyingTimingOptionCreator()
    }

    private class HomeBuyingTimingOptionCreator : Parcelable.Creator<HomeBuyingTimingOption> {
        override fun newArray(size: Int): Array<HomeBuyingTimingOption?> = arrayOfNulls(size)

        override fun createFromParcel(src: Parcel): HomeBuyingTimingOption = HomeBuyingTimingOption(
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
