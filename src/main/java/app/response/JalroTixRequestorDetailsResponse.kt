/*
 * Holds optional TokenRequestorSplashDetails read from the "Details" object of a JSON reply and
 * carries them through an Android Parcel behind a presence flag. Equality and hashing compare only
 * the details.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.transaction.TokenRequestorSplashDetails
import org.json.JSONObject
import payments.ApiResponse

open class JalroTixRequestorDetailsResponse(
    var details: TokenRequestorSplashDetails? = null
) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        // A missing or non-object Details value leaves details null.
        details = jsonObject.optJSONObject("Details")?.let { json ->
            TokenRequestorSplashDetails(jsonObject = json)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JalroTixRequestorDetailsResponse) return false

        if (details != other.details) return false

        return true
    }

    override fun hashCode(): Int {
        // Null details hash to 0, which agrees with equals, where two null details compare equal.
        return details?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "JalroTixRequestorDetailsResponse(details=$details)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes 1 and then the details, or a lone 0 when details are null; the creator reads that
        // flag to choose between null and parsing the details.
        details?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }

    class JalroTixRequestorDetailsCreator : Parcelable.Creator<JalroTixRequestorDetailsResponse> {
        override fun createFromParcel(source: Parcel) =
                JalroTixRequestorDetailsResponse(
                    if (source.readInt() == 0) null
                    else TokenRequestorSplashDetails.CREATOR.createFromParcel(source)
                )

        override fun newArray(size: Int): Array<out JalroTixRequestorDetailsResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JalroTixRequestorDetailsResponse> = JalroTixRequestorDetailsCreator()
    }
}
