/*
 * Holds one push method, a URL paired with a PushMethodType, built from a JSON object or directly,
 * and passes it between Android components as a Parcelable. The JSON path turns the "Type" text
 * into an enum through PushMethodType.parse. The parcel path stores the enum by its constant name
 * and restores it with valueOf, so the two paths never share a text format.
 */
package app.transaction

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class MdesPushMethod(
    var url: String? = null,
    var pushMethodType: PushMethodType = PushMethodType.UNKNOWN
) : Parcelable {
    constructor(jsonObject: JSONObject) : this() {
        url = JsonParseHelper.getStringOrEmpty(jsonObject, "Url")
        pushMethodType = PushMethodType.parse(JsonParseHelper.getStringOrEmpty(jsonObject, "Type"))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MdesPushMethod) return false

        if (url != other.url) return false
        if (pushMethodType != other.pushMethodType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + pushMethodType.hashCode()
        return result
    }

    override fun toString(): String {
        return "MdesPushMethod(url=$url, pushMethodType=$pushMethodType)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        // The constant name is never null, so the reader's non-null read of this slot holds for
        // parcels written here.
        dest.writeString(pushMethodType.name)
    }

    companion object CREATOR : Parcelable.Creator<MdesPushMethod> {
        override fun createFromParcel(parcel: Parcel): MdesPushMethod {
            // Reads in the same order writeToParcel wrote: the url first, then the enum name.
            return MdesPushMethod(parcel.readString(), PushMethodType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<MdesPushMethod?> {
            return arrayOfNulls(size)
        }
    }
}
