/*
 * Reduces a KYC status response to a single flag, kycVerified, which starts as false and is set
 * only by populateFromJson.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import org.json.JSONObject
import payments.ApiResponse

class KycStatusResponse : JsonPayload, Parcelable {

    var kycVerified: Boolean = false

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        // True only when the call succeeded and KycVerified is true. When the result is not a
        // success, the JSON is not read and the flag is false.
        kycVerified = result.isSuccess && json.optBoolean("KycVerified")
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is parcelled; the field is not carried over.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class KycStatusResponseCreator : Parcelable.Creator<KycStatusResponse> {

        override fun createFromParcel(parcel: Parcel): KycStatusResponse {
            parcel.readInt()

            return KycStatusResponse()
        }

        override fun newArray(size: Int): Array<KycStatusResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<KycStatusResponse> = KycStatusResponseCreator()
    }
}
