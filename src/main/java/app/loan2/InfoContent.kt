/*
 * Holds an icon, title and content text, filled from a JSON object's Icon, Title and Content keys
 * or from a Parcel. The three strings are parceled in field order, and InfoContentCreator reads
 * them back in that same order, so the two must change together.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

data class InfoContent(var icon: String? = null,
                       var title: String? = null,
                       var content: String? = null): Parcelable
{
    // A null JSON object leaves all three fields at their null defaults.
    constructor(json: JSONObject?): this() {
        if (json != null) {
            icon =  JsonParseHelper.getStringOrDefault(json, "Icon", null)
            title =  JsonParseHelper.getStringOrDefault(json, "Title", null)
            content =  JsonParseHelper.getStringOrDefault(json, "Content", null)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.icon)
        out.writeString(this.title)
        out.writeString(this.content)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as the static field Android looks up when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InfoContent> = InfoContentCreator()
    }

    class InfoContentCreator: Parcelable.Creator<InfoContent> {
        override fun createFromParcel(parcel: Parcel): InfoContent {
            return InfoContent(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<out InfoContent?> {
            return arrayOfNulls(size)
        }

    }
}
