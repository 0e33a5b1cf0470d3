/*
 * Holds a titled block of text with an optional description and footer plus a list of string
 * items, filled from a JSON object or rebuilt from a Parcel. The JSON constructor starts from the
 * empty defaults and overwrites each field. writeToParcel and CREATOR must stay in step, because
 * the Parcel carries the values by position only.
 */
package app.transaction

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class TokenRequestorSimpleContent(
    var title: String? = null,
    var description: String? = null,
    var footer: String? = null,

    var isOrdered: Boolean = false,
    val items: MutableList<String> = mutableListOf()
) : Parcelable {
    /**
     * JSONObject constructor
     */
    constructor(jsonObject: JSONObject) : this() {
        this.title = JsonParseHelper.getStringOrDefault(jsonObject, "Title", null)
        this.description = JsonParseHelper.getStringOrDefault(jsonObject, "Description", null)
        this.footer = JsonParseHelper.getStringOrDefault(jsonObject, "Footer", null)
        // optBoolean gives false when IsOrdered is absent or cannot be read as a boolean.
        this.isOrdered = jsonObject.optBoolean("IsOrdered", false)

        val itemsJsonArray = JsonParseHelper.getJSONArray(jsonObject, "Items")
        // Entries are appended in array order to the list the primary constructor allocated.
        for (i in 0 until itemsJsonArray.length()) {
            items.add(itemsJsonArray.getString(i))
        }
    }

    /**
     * Equals
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenRequestorSimpleContent) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (footer != other.footer) return false
        if (isOrdered != other.isOrdered) return false
        // List equality compares elements in order, so ["a","b"] and ["b","a"] are not equal.
        if (items != other.items) return false

        return true
    }

    /**
     * Hashes the same fields as equals with the 31 multiplier, so equal instances hash equally.
     * Every field is mutable, so changing one while the instance sits in a hash-based collection
     * changes its hash.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (footer?.hashCode() ?: 0)
        result = 31 * result + (if (isOrdered) 1 else 0)
        result = 31 * result + items.hashCode()
        return result
    }

    /**
     * ToString
     */
    override fun toString(): String {
        return "MdesTokenRequestorSimpleContent(" +
            "title=$title, " +
            "description=$description, " +
            "footer=$footer, " +
            "isOrdered=$isOrdered, " +
            "items=$items" +
            ")"
    }

    /**
     * Parcelable
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes five values in the exact order createFromParcel reads them, with the boolean sent as
     * the int 1 or 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(footer)
        dest.writeInt(if (isOrdered) 1 else 0)
        dest.writeStringList(items)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenRequestorSimpleContent> =
            object : Parcelable.Creator<TokenRequestorSimpleContent> {
                override fun createFromParcel(parcel: Parcel): TokenRequestorSimpleContent {
                    // Arguments are evaluated top to bottom, so each read lines up with the
                    // matching write; any nonzero int reads back as true.
                    return TokenRequestorSimpleContent(
                        title = parcel.readString(),
                        description = parcel.readString(),
                        footer = parcel.readString(),
                        isOrdered = parcel.readInt() != 0,
                        items = parcel.createStringArrayList()
                    )
                }

                override fun newArray(size: Int): Array<TokenRequestorSimpleContent?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
