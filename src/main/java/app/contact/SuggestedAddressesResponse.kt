/*
 * Reads the SuggestedAddresses array of a JSON response into SuggestedAddress key and text pairs,
 * after the Result base class has parsed its own fields. Only a marker int is parcelled, so an
 * instance from CREATOR has no suggestions.
 */
package app.contact

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper.getJSONArray
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

class SuggestedAddressesResponse : Result(), Parcelable {

    val suggestedAddresses: MutableList<SuggestedAddress> = arrayListOf()

    @Throws(JSONException::class)
    override fun populateFromJson(data: JSONObject, result: ApiResponse) {
        super.populateFromJson(data, result)
        getJSONArray(data, "SuggestedAddresses").run {
            for (i in 0 until length()) {
                // A non-object element or a missing AddressKey or AddressText throws JSONException
                // and ends the loop, and suggestions already added remain in the list.
                getJSONObject(i).run {
                    suggestedAddresses.add(SuggestedAddress(
                        getString("AddressKey"),
                        getString("AddressText")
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

    companion object CREATOR : Parcelable.Creator<SuggestedAddressesResponse> {
        override fun createFromParcel(source: Parcel): SuggestedAddressesResponse =
            source.run {
                // Reads back the marker int so the Parcel position matches the write.
                readInt()
                SuggestedAddressesResponse()
            }

        override fun newArray(size: Int): Array<SuggestedAddressesResponse?> = arrayOfNulls(size)
    }

}
