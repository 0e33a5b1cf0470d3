/*
 * Holds a block of rich text, made of a title, description and footer plus an ordered list of item
 * entries, parsed from JSON or carried as a Parcelable. Both the JSON path and the parcel path
 * hand each item to MdesTokenRequestorRichContentItem, so item fields are decoded only there.
 * Items are appended in array order. The list reference is fixed, but its contents can change.
 */
package app.transaction

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONArray
import org.json.JSONObject

class MdesTokenRequestorRichContent(
    var title: String? = null,
    var description: String? = null,
    var footer: String? = null,
    val items: MutableList<MdesTokenRequestorRichContentItem> = mutableListOf()
) : Parcelable {
    constructor(jsonObject: JSONObject) : this() {
        title = JsonParseHelper.getStringOrDefault(jsonObject, "Title", null)
        description = JsonParseHelper.getStringOrDefault(jsonObject, "Description", null)
        footer = JsonParseHelper.getStringOrDefault(jsonObject, "Footer", null)

        val jsonArray: JSONArray = JsonParseHelper.getJsonArray(jsonObject, "Items")
        for (i in 0 until jsonArray.length()) {
            // getJSONObject throws JSONException for an element that is not an object, so one such
            // entry aborts the whole parse instead of being skipped.
            val itemJson: JSONObject? = jsonArray.getJSONObject(i)
            itemJson?.let { items.add(MdesTokenRequestorRichContentItem(it)) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MdesTokenRequestorRichContent) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (footer != other.footer) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (footer?.hashCode() ?: 0)
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "MdesTokenRequestorRichContent(title=$title, description=$description, footer=$footer, items=$items)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(footer)
        dest.writeInt(items.size)
        // Items are written inline with their own writeToParcel, without the class header that
        // writeParcelable would add. The reader must therefore call the item CREATOR directly, as
        // createFromParcel does after reading the count.
        items.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<MdesTokenRequestorRichContent> {
        override fun createFromParcel(parcel: Parcel): MdesTokenRequestorRichContent {
            return MdesTokenRequestorRichContent(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                mutableListOf<MdesTokenRequestorRichContentItem>()
                    .apply { repeat(parcel.readInt()) { add(MdesTokenRequestorRichContentItem.createFromParcel(parcel))  } }
            )
        }

        override fun newArray(size: Int): Array<MdesTokenRequestorRichContent?> {
            return arrayOfNulls(size)
        }
    }
}
