/*
 * Holds one rich-content entry of heading, description and icon name, read from JSON or carried as
 * a Parcelable. Only the JSON path rewrites the icon, swapping hyphens for underscores. The parcel
 * stores that rewritten form, so a parcel round trip returns the value unchanged.
 */
package app.transaction

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class MdesTokenRequestorRichContentItem(
    var heading: String? = null,
    var description: String? = null,
    var icon: String? = null
) : Parcelable {
    constructor(jsonObject: JSONObject) : this() {
        heading = JsonParseHelper.getStringOrDefault(jsonObject, "Heading", null)
        description = JsonParseHelper.getStringOrDefault(jsonObject, "Description", null)
        val iconString: String? = JsonParseHelper.getStringOrDefault(jsonObject, "Icon", null)
        // Every hyphen is replaced, so "arrow-right-up" becomes "arrow_right_up"; a missing icon
        // stays null.
        icon = iconString?.replace("-", "_")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MdesTokenRequestorRichContentItem) return false

        if (heading != other.heading) return false
        if (description != other.description) return false
        if (icon != other.icon) return false

        return true
    }

    override fun hashCode(): Int {
        var result = heading?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MdesTokenRequestorRichContentItem(heading=$heading, description=$description, icon=$icon)"
    }

    /**
     * The field order here must match the three readString calls in createFromParcel.
     * MdesTokenRequestorRichContent also writes this class inline and relies on this exact layout.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(heading)
        dest.writeString(description)
        dest.writeString(icon)
    }

    companion object CREATOR : Parcelable.Creator<MdesTokenRequestorRichContentItem> {
        override fun createFromParcel(parcel: Parcel): MdesTokenRequestorRichContentItem {
            return MdesTokenRequestorRichContentItem(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<MdesTokenRequestorRichContentItem?> {
            return arrayOfNulls(size)
        }
    }
}
