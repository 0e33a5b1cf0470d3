/*
 * Holds three strings, type, title and linkText, filled from the JSON keys "Type", "Title" and
 * "LinkText" or from a Parcel. The Parcel constructor reads the strings in the same order that
 * writeToParcel writes them, and ContactCreator always goes through that constructor.
 */
package accounts

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class CreditCardTravelInsuranceContact(
        var type: String? = null,
        var title: String? = null,
        var linkText: String? = null
): Parcelable
{
    // @JvmField exposes CREATOR as a static field, which is where the Android Parcelable machinery
    // looks for it.
    companion object {
        @JvmField
        val CREATOR = ContactCreator()
    }

    // The read order must match writeToParcel exactly; swapping two lines would silently swap the
    // values.
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        title = parcel.readString()
        linkText = parcel.readString()
    }

    constructor(jsonObject: JSONObject?) : this() {
        // A null object leaves all three fields null.
        jsonObject?.let {
            type = JsonParseHelper.getStringOrEmpty(jsonObject, "Type")
            title = JsonParseHelper.getStringOrEmpty(jsonObject, "Title")
            linkText = JsonParseHelper.getStringOrEmpty(jsonObject, "LinkText")
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        out.writeString(title)
        out.writeString(linkText)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is CreditCardTravelInsuranceContact) return false

        if(type != other.type) return false
        if(title != other.title) return false
        if(linkText != other.linkText) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (linkText?.hashCode() ?: 0)
        return result
    }

    override fun toString() =
            "CreditCardTravelInsuranceContact(type=$type, title=$title, linkText=$linkText)"

    class ContactCreator : Parcelable.Creator<CreditCardTravelInsuranceContact> {
        override fun createFromParcel(parcel: Parcel)= CreditCardTravelInsuranceContact(parcel)

        override fun newArray(size: Int) = arrayOfNulls<CreditCardTravelInsuranceContact>(size)
    }
}
