/*
 * Parses an eligibility flag from JSON and round-trips it through a Parcel. The "Result" object
 * goes to the ApiResponse and is not stored here.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import org.json.JSONObject
import payments.ApiResponse

class EligibilityResponse : JsonPayload {

    var isEligible = false

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        // optBoolean gives false when "IsEligible" is missing or is not a boolean.
        isEligible = jsonObject.optBoolean("IsEligible")
        result.populate(jsonObject.optJSONObject("Result"))
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(isEligible)
    }

    constructor()

    constructor(source: Parcel) : this() {
        // Reads back the single boxed Boolean that writeToParcel wrote, so the cast matches it.
        isEligible = source.readSerializable() as Boolean
    }

    companion object CREATOR : Parcelable.Creator<EligibilityResponse> {

        override fun createFromParcel(source: Parcel) = EligibilityResponse(source)

        override fun newArray(size: Int) = arrayOfNulls<EligibilityResponse>(size)

    }
}
