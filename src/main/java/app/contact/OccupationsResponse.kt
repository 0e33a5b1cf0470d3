/*
 * Reads the Occupations array of a JSON response into SuggestedOccupation key and text pairs,
 * after the Result base class has handled its own fields. Parcelling writes only a marker int, so
 * an instance recreated from a Parcel has an empty list.
 */
package app.contact

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper.getJSONArray
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

/**
 * Holds occupation suggestions. Only populateFromJson fills the list.
 */
class OccupationsResponse : Result(), Parcelable {

    val occupations: MutableList<SuggestedOccupation> = arrayListOf()

    @Throws(JSONException::class)
    override fun populateFromJson(data: JSONObject, result: ApiResponse) {
        super.populateFromJson(data, result)
        getJSONArray(data, "Occupations").run {
            for (i in 0 until length()) {
                // getJSONObject and getString throw JSONException on a non-object element or a
                // missing key, so one malformed entry fails the parse. Entries added before it
                // stay in the list.
                getJSONObject(i).run {
                    occupations.add(SuggestedOccupation(
                        getString("OccupationKey"),
                        getString("OccupationText")
                    ))
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    // No fields are parcelled, only a marker value
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(1)
        }
    }

    companion object CREATOR : Parcelable.Creator<OccupationsResponse> {
        override fun createFromParcel(source: Parcel): OccupationsResponse =
            source.run {
                // Reads back the marker int so the Parcel position matches the write.
                readInt()
                OccupationsResponse()
            }

        override fun newArray(size: Int): Array<OccupationsResponse?> = arrayOfNulls(size)
    }
}
