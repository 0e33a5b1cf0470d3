/*
 * Holds a goal category's id, name and image key, which are built from JSON, from a Parcel or from
 * defaults. Goal nests it with writeParcelable and readParcelable. progress is not stored: each
 * read asks the AccountImageHelper singleton for a drawable id that matches image. equals,
 * hashCode and toString cover only the three strings.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.AccountImageHelper
import app.util.JsonParseHelper
import org.json.JSONObject

class GoalCategory : Parcelable {
    val id: String?
    val name: String?
    val image: String?

    private val progressCalculator = AccountImageHelper.instance
    /**
     * Recomputed on every read from image, so it is never parcelled or compared and follows
     * whatever the helper returns at that moment.
     */
    val progress: Int?
        get() {
            return progressCalculator.findDrawableId(image)
        }



    /**
     * Every field may be null, so the no-argument form builds a category with no id, name or
     * image.
     */
    constructor(id: String? = null, name: String? = null, image:String? = null) {
        this.id = id
        this.name = name
        this.image = image
    }

    /**
     * Reads the three strings in the order writeToParcel writes them. A null written out comes
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readString(),
        name = parcel.readString(),
        image = parcel.readString()
    )

    /**
     * A missing "Id", "Name" or "Image" key leaves that field null.
     */
    constructor(jsonObject: JSONObject) : this(
        id = JsonParseHelper.getStringOrDefault(jsonObject, "Id", null),
        name = JsonParseHelper.getStringOrDefault(jsonObject, "Name", null),
        image = JsonParseHelper.getStringOrDefault(jsonObject, "Image", null)
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares only id, name and image; the helper reference and progress do not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GoalCategory) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (image != other.image) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GoalCategory(id=$id, name=$name, image=$image)"
    }





    /**
     * Android finds this field by name when it unparcels a GoalCategory, including when it is
     * nested inside a Goal.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoalCategory> = object : Parcelable.Creator<GoalCategory> {

            override fun createFromParcel(parcel: Parcel): GoalCategory {
                return GoalCategory(parcel)
            }

            override fun newArray(size: Int): Array<GoalCategory?> {
                return arrayOfNulls(size)
            }

        }
    }



}
