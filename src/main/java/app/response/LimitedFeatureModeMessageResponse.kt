/*
 * Holds the title and message shown for limited feature mode. They are parsed after the base
 * response fields and carried through a Parcel as two strings in a fixed order.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper.getStringOrEmpty
import org.json.JSONObject
import payments.ApiResponse

@Suppress("UNUSED")
class LimitedFeatureModeMessageResponse(
        var title: String? = null,
        var message: String? = null
) : BaseResponse(), Parcelable {

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)

        // Both fields go through getStringOrEmpty rather than getStringOrDefault with a null
        // default, which the other responses here use.
        title = getStringOrEmpty(json, "Title")
        message = getStringOrEmpty(json, "Message")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is LimitedFeatureModeMessageResponse) {
            return false
        }

        if (title != other.title) {
            return false
        }
        if (message != other.message) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from the title and mixes in the message with factor 31; for example, a
        // null title and the message "a" give 0 * 31 + 97 = 97.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LimitedFeatureModeMessageResponse(title=$title, message=$message)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads the two strings in this same order, title first; a null string
        // comes back as null.
        out.writeString(title)
        out.writeString(message)
    }

    class LimitedFeatureModeMessageResponseCreator : Parcelable.Creator<LimitedFeatureModeMessageResponse> {

        override fun createFromParcel(parcel: Parcel): LimitedFeatureModeMessageResponse {
            return LimitedFeatureModeMessageResponse(
                    parcel.readString(),
                    parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<LimitedFeatureModeMessageResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LimitedFeatureModeMessageResponse> = LimitedFeatureModeMessageResponseCreator()
    }
}
