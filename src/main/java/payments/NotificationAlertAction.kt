/*
 * Represents one action attached to a notification alert. It is built from the JSON keys Title,
 * LookupKey and IsPrimaryAction, or restored from a Parcel. equals, hashCode and toString all
 * cover the same three properties, so two actions with matching values behave as one key in hashed
 * collections.
 */
package payments

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

open class NotificationAlertAction(
    open val title: String? = null,
    open val lookupKey: String? = null,
    open val isPrimaryAction: Boolean = true
) : Parcelable {

    /**
     * An absent IsPrimaryAction key yields true, which matches the primary constructor's default.
     */
    constructor(jsonObject: JSONObject): this(
        title = JsonParseHelper.getStringOrDefault(jsonObject, "Title", null),
        lookupKey = JsonParseHelper.getStringOrDefault(jsonObject, "LookupKey", null),
        isPrimaryAction = jsonObject.optBoolean("IsPrimaryAction", true)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(obj: Any?): Boolean {
        if (this === obj) {
            return true
        }

        if (obj !is NotificationAlertAction) {
            return false
        }

        if (title != obj.title) {
            return false
        }

        if (lookupKey != obj.lookupKey) {
            return false
        }

        return isPrimaryAction == obj.isPrimaryAction
    }

    /**
     * Combines the three fields with the multiplier 31. For example, with title and lookupKey both
     * null and isPrimaryAction true, the result is 31 * (31 * 0 + 0) + 1 = 1.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (lookupKey?.hashCode() ?: 0)
        result = 31 * result + (if (isPrimaryAction) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "NotificationAlertAction(title=$title, lookupKey=$lookupKey, " +
                "isPrimaryAction=$isPrimaryAction)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(lookupKey)
        // The flag is written as 1 or 0, and the creator treats any nonzero int as true.
        dest.writeInt(if (isPrimaryAction) 1 else 0)
    }

    class NotificationAlertActionCreator : Parcelable.Creator<NotificationAlertAction> {
        /**
         * Reads the two strings and then the flag, in the same order that writeToParcel writes
         * them.
         */
        override fun createFromParcel(parcel: Parcel): NotificationAlertAction {
            return NotificationAlertAction(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<NotificationAlertAction?> {
            return arrayOfNulls<NotificationAlertAction>(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationAlertAction> = NotificationAlertActionCreator()
    }
}
