/*
 * Reads an auth token from a JSON response, on top of the fields that the Result base class fills,
 * and makes the type Parcelable. The token is never written to the Parcel, so an instance rebuilt
 * by CREATOR has a null authToken.
 */
package app.contact

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper.optString
import org.json.JSONException
import org.json.JSONObject
import payments.ApiResponse

class AuthTokenResponse : Result(), Parcelable {

    var authToken: String? = null

    @Throws(JSONException::class)
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)
        authToken = optString(json, "AuthToken", null)
    }

    override fun describeContents(): Int = 0

    // No fields are parcelled, only a marker value
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(1)
        }
    }

    companion object CREATOR : Parcelable.Creator<AuthTokenResponse> {
        override fun createFromParcel(source: Parcel): AuthTokenResponse = source.run {
            // Reads the marker int that writeToParcel wrote, so the Parcel's read position stays
            // in step with the writes.
            readInt()
            AuthTokenResponse()
        }

        override fun newArray(size: Int): Array<AuthTokenResponse?> = arrayOfNulls(size)
    }

}
