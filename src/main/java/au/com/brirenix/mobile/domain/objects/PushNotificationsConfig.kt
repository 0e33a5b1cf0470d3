/*
 * Describes one push-notification setting, read from JSON, returned as JSON through
 * getNotificationConfigJson, and passed as a Parcelable. The generated data-class equals, hashCode
 * and copy cover all seven constructor properties. writeToParcel and
 * PushNotificationsConfigCreator share one field order, storing booleans as 0/1 ints and placing
 * tileIndex behind a presence flag.
 */
package au.com.brirenix.mobile.domain.objects

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.util.JsonParseHelper
import org.json.JSONObject

@Keep
data class PushNotificationsConfig(
        var name: String? = null,
        var category: String? = null,
        var code: String? = null,
        var description: String? = null,
        var isEnabled: Boolean = false,
        var isGlobal: Boolean = false,
        var tileIndex: Int? = null
) : Parcelable {

    /**
     * JSON specific Constructor
     */
    constructor(json: JSONObject?) : this() {
        // A null json leaves every field at its default: the strings and tileIndex are null and
        // both flags are false.
        if (json == null) {
            return
        }

        this.name = JsonParseHelper.getStringOrDefault(json, "Name", null)
        this.category = JsonParseHelper.getStringOrDefault(json, "Category", null)
        this.code = JsonParseHelper.getStringOrDefault(json, "Code", null)
        this.description = JsonParseHelper.getStringOrDefault(json, "Description", null)
        this.isEnabled = json.optBoolean("IsEnabled", false)
        this.isGlobal = json.optBoolean("IsGlobal", false)
        // optInt returns 0 for a missing or non-numeric TileIndex, so this path sets 0 instead of
        // null.
        this.tileIndex = json.optInt("TileIndex")
    }

    /**
     * Only five fields are included; category and tileIndex are not in the returned object.
     */
    fun getNotificationConfigJson(): JSONObject {
        return JSONObject(hashMapOf(
                "Name" to name,
                "Code" to code,
                "Description" to description,
                "IsEnabled" to isEnabled,
                "IsGlobal" to isGlobal
        ))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(category)
        out.writeString(code)
        out.writeString(description)
        out.writeInt(if (isEnabled) 1 else 0)
        out.writeInt(if (isGlobal) 1 else 0)
        // Copying the mutable property to a local lets the compiler smart-cast it to Int after the
        // null check.
        val tileIndex = this.tileIndex
        if (tileIndex == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tileIndex)
        }
    }

    class PushNotificationsConfigCreator : Parcelable.Creator<PushNotificationsConfig> {
        override fun newArray(size: Int): Array<PushNotificationsConfig?> = arrayOfNulls(size)

        /**
         * Kotlin evaluates arguments left to right, so the reads follow the write order; the last
         * argument reads the flag, then reads a value only when the flag is nonzero.
         */
        override fun createFromParcel(parcel: Parcel): PushNotificationsConfig =
                PushNotificationsConfig(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt()
                )
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushNotificationsConfig> = PushNotificationsConfigCreator()
    }
}
