/*
 * Reads a netcode string from a JSON reply after the shared Result fields, and carries only that
 * string through an Android Parcel. The Parcel constructor reads the one string that writeToParcel
 * writes, so the two must change together if fields are added.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

open class JalroTixNetcodeResponse : Result {

    var netcode: String? = null

    constructor() : super()

    constructor(input: Parcel) : this() {
        netcode = input.readString()
    }

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        // The base Result parsing runs first, so its fields are filled before netcode is read.
        super.populateFromJson(jsonObject, result)
        netcode = JsonParseHelper.getStringOrEmpty(jsonObject, "NetcodeFor")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(netcode)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<JalroTixNetcodeResponse> {
            override fun createFromParcel(source: Parcel): JalroTixNetcodeResponse {
                return JalroTixNetcodeResponse(source)
            }

            override fun newArray(size: Int): Array<JalroTixNetcodeResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
