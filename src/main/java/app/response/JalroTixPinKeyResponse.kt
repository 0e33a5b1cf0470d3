/*
 * Holds the exponent and modulus strings of a PIN encryption key read from a JSON reply, and
 * carries both through an Android Parcel. Unlike the Result-based replies, it neither calls a base
 * parser nor touches the ApiResponse.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

open class JalroTixPinKeyResponse : JsonPayload {

    var pinEncryptKeyExp: String? = null
    var pinEncryptKeyMod: String? = null

    constructor() : super()

    constructor(parcel: Parcel) : this() {
        pinEncryptKeyExp = parcel.readString()
        pinEncryptKeyMod = parcel.readString()
    }

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        // Because null is passed as the default here, a missing key leaves the field null rather
        // than empty.
        pinEncryptKeyExp = JsonParseHelper.getStringOrDefault(json, "PinEncryptKeyExp", null)
        pinEncryptKeyMod = JsonParseHelper.getStringOrDefault(json, "PinEncryptKeyMod", null)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The exponent is written before the modulus, and the Parcel constructor reads in that
        // same order, so swapping either side would exchange the two values.
        dest.writeString(pinEncryptKeyExp)
        dest.writeString(pinEncryptKeyMod)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = JalroTixPinKeyCreator()
    }

    class JalroTixPinKeyCreator : Parcelable.Creator<JalroTixPinKeyResponse> {
        override fun createFromParcel(parcel: Parcel) = JalroTixPinKeyResponse(parcel = parcel)

        override fun newArray(size: Int) = arrayOfNulls<JalroTixPinKeyResponse>(size)
    }
}
