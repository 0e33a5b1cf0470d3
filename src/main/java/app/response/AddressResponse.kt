/*
 * Wraps one Address read from the "Address" object of a JSON reply. It passes the address through
 * a Parcel as a single nested parcelable, which createFromParcel reads back with this class's
 * class loader.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import payments.Address
import payments.ApiResponse

class AddressResponse(var address: Address? = null) : BaseResponse() {

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)
        address = Address(json.optJSONObject("Address"))
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Only the address is written, so fields held by the base class are not part of the
        // parcel.
        out.writeParcelable(address, flags)
    }

    class Creator : Parcelable.Creator<AddressResponse> {
        override fun createFromParcel(parcel: Parcel) =
            AddressResponse(parcel.readParcelable(AddressResponse::class.java.classLoader))

        override fun newArray(size: Int) = arrayOfNulls<AddressResponse>(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
