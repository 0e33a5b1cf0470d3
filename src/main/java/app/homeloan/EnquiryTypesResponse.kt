/*
 * Collects the enquiry types returned by an API call into a list, extending Result for the shared
 * response parsing. The list is flattened into a Parcel as a count followed by each entry.
 */
package app.homeloan

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

open class EnquiryTypesResponse(val enquiryTypes: MutableList<EnquiryType> = mutableListOf()) : Result() {
    /**
     * The parent Result parses first. Entries are then appended, so a second call adds to the list
     * rather than replacing it, and items that are not JSON objects are skipped because
     * optJSONObject returns null for them.
     */
    override fun populateFromJson(jsonObject: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(jsonObject, apiResponse)
        val enquiryTypesJsonArray = JsonParseHelper.getJSONArray(jsonObject, "EnquiryTypes")
        for (i in 0 until enquiryTypesJsonArray.length()) {
            val enquiryTypeJson = enquiryTypesJsonArray.optJSONObject(i)
            if (enquiryTypeJson != null) {
                enquiryTypes.add(EnquiryType(enquiryTypeJson))
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the count and the entries are written; createFromParcel reads the count first to know
     * how many EnquiryType records follow.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val enquiryTypesSize = enquiryTypes.size
        dest.writeInt(enquiryTypesSize)
        for (enquiryType in enquiryTypes) {
            enquiryType.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<EnquiryTypesResponse> = EnquiryTypesResponseCreator()
    }

    private class EnquiryTypesResponseCreator : Parcelable.Creator<EnquiryTypesResponse> {
        override fun newArray(size: Int): Array<EnquiryTypesResponse?> = arrayOfNulls(size)

        override fun createFromParcel(src: Parcel): EnquiryTypesResponse {
            val enquiryTypesSize = src.readInt()
            val enquiryTypes = mutableListOf<EnquiryType>()
            for (i in 0 until enquiryTypesSize) {
                enquiryTypes.add(EnquiryType.CREATOR.createFromParcel(src))
            }
            return EnquiryTypesResponse(enquiryTypes)
        }
    }
}
