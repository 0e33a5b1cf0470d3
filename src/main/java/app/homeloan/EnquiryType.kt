/*
 * Represents one enquiry type with an id, a description and a display order; it is parsed from
 * JSON, sent through a Parcel, and collected into lists by EnquiryTypesResponse.
 */
package app.homeloan

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class EnquiryType (var id: String? = null, var enquiryDescription: String? = null, var displayOrder: Int? = null) : Parcelable {
    /**
     * DisplayOrder falls back to 0 via optInt, so although the primary constructor defaults it to
     * null, JSON-built objects always carry a number.
     */
    constructor(jsonObject: JSONObject) : this() {
        id = jsonObject.optString("Id")
        enquiryDescription = jsonObject.optString("EnquiryDescription")
        displayOrder = jsonObject.optInt("DisplayOrder")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(enquiryDescription)
        // The presence flag comes first: an order of 3 writes 1 then 3, while null writes just 0,
        // and createFromParcel reads the flag before deciding whether to read a second int.
        if (displayOrder == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(displayOrder!!)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EnquiryType> = EnquiryTypeCreator()
    }

    private class EnquiryTypeCreator : Parcelable.Creator<EnquiryType> {
        override fun newArray(size: Int): Array<EnquiryType?> = arrayOfNulls(size)

        override fun createFromParcel(src: Parcel): EnquiryType = EnquiryType(
                id = src.readString(),
                enquiryDescription = src.readString(),
                displayOrder = if (src.readInt() == 0) {
                    null
                } else {
                    src.readInt()
                }
        )
    }
}
