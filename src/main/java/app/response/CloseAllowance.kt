/*
 * Holds the answer to a check on whether closing is allowed. populateFromJson fills the flag and
 * warning text from the response JSON and passes the nested "Result" object to the ApiResponse.
 * The Parcelable members carry both fields across a Parcel.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import org.json.JSONObject
import payments.ApiResponse

/**
 * Response object for close allowance check api
 */
class CloseAllowance() : JsonPayload, Parcelable {

    internal var warningMessage: String = ""

    internal var closeAllowed: Boolean = false

    /**
     * Reads in the same order that writeToParcel writes, flag first and then message; swapping
     * either side breaks the casts.
     */
    constructor(parcel: Parcel) : this() {
        closeAllowed = parcel.readSerializable() as Boolean
        warningMessage = parcel.readSerializable() as String
    }

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        // Absent keys leave the flag false and the message empty, so a missing answer reads as not
        // allowed.
        closeAllowed = jsonObject.optBoolean("IsCloseAllowed", false)
        warningMessage = jsonObject.optString("WarningMessage", "")
        result.populate(jsonObject.optJSONObject("Result"))
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(closeAllowed)
        parcel.writeSerializable(warningMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CloseAllowance> {
        override fun createFromParcel(parcel: Parcel): CloseAllowance {
            return CloseAllowance(parcel)
        }

        override fun newArray(size: Int): Array<CloseAllowance?> {
            return arrayOfNulls(size)
        }
    }
}
