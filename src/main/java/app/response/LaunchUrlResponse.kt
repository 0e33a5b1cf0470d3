/*
 * Holds one launch URL taken from a JSON response and passes it through a Parcel as a single
 * serializable String.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class LaunchUrlResponse : BaseResponse {
    var launchUrl: String

    constructor() {
        launchUrl = ""
    }

    constructor(parcel: Parcel) : this() {
        // Matches writeToParcel's writeSerializable. The cast assumes the stored value is a
        // non-null String.
        launchUrl = parcel.readSerializable() as String
    }

    /**
     * A missing "LaunchUrl" leaves "". The nested "Result" object is handed to result.populate.
     */
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        launchUrl = JsonParseHelper.optString(jsonObject, "LaunchUrl", "")
        result.populate(jsonObject.optJSONObject("Result"))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(launchUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<LaunchUrlResponse> {
        override fun createFromParcel(source: Parcel): LaunchUrlResponse {
            return LaunchUrlResponse(source)
        }

        override fun newArray(size: Int): Array<LaunchUrlResponse?> {
            return arrayOfNulls(size)
        }
    }
}
