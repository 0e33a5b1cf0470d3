/*
 * Holds a FAQ title and its detail text, filled from the JSON keys Title and Detail or restored
 * from a Parcel in the same order that writeToParcel wrote them.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import app.util.JsonParseHelper
import org.json.JSONObject

data class FaqContent(
    var title: String? = null,
    var detail: String? = null,
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FaqContent> = FaqContentCreator()
    }

    /**
     * With a null json both fields stay null.
     */
    constructor(json: JSONObject?) : this() {
        json?.also {
            title = JsonParseHelper.getStringOrDefault(it, "Title", null)
            detail = JsonParseHelper.getStringOrDefault(it, "Detail", null)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(detail)
    }

    class FaqContentCreator : Creator<FaqContent> {
        /**
         * Reads title before detail to match writeToParcel; changing the order on only one side
         * would swap the two strings.
         */
        override fun createFromParcel(source: Parcel): FaqContent =
            FaqContent().apply {
                title = source.readString()
                detail = source.readString()
            }

        override fun newArray(size: Int): Array<out FaqContent?> = arrayOfNulls(size)
    }
}
