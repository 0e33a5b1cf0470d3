/*
 * Holds a contact's email address and an optional postal address read from a JSON payload, and
 * carries both across a Parcel. populateFromJson fills the fields from the response. writeToParcel
 * and the Parcel constructor must agree on one order: the email string first, then the address as
 * a nested parcelable. CREATOR rebuilds instances through that constructor.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.Address
import payments.AddressType
import payments.ApiResponse

class ContactDetailsResponse() : JsonPayload {

    var emailAddress: String? = null
    var postalAddress: Address? = null

    /**
     * Reads in the same order writeToParcel writes. Address's class loader is passed so the nested
     * parcelable can be instantiated.
     */
    constructor(parcel: Parcel) : this() {
        emailAddress = parcel.readString()
        postalAddress = parcel.readParcelable(Address::class.java.classLoader)
    }

    /**
     * emailAddress is overwritten on every call, but postalAddress is replaced only when a
     * "PostalAddress" object is present. If it is absent, any earlier address stays.
     */
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {

        emailAddress = JsonParseHelper.optString(jsonObject, "EmailAddress", null);
        val jsonAddress = jsonObject.optJSONObject("PostalAddress")

        if (jsonAddress != null) {
            // A missing "AddressType" falls back to code 0 before AddressType.fromCode maps it.
            val addressType =
                AddressType.fromCode(
                    JsonParseHelper.getIntegerOrDefault(
                        jsonAddress,
                        "AddressType",
                        0
                    )
                )
            val addressLine = JsonParseHelper.optString(jsonAddress, "AddressLine1", null)
            val addressLine2 = JsonParseHelper.optString(jsonAddress, "AddressLine2", null)
            val addressLine3 = JsonParseHelper.optString(jsonAddress, "AddressLine3", null)
            val suburb = JsonParseHelper.optString(jsonAddress, "Suburb", null)
            val country = JsonParseHelper.optString(jsonAddress, "Country", null)
            val state = JsonParseHelper.optString(jsonAddress, "StateAbbreviation", null)
            val postCode = JsonParseHelper.optString(jsonAddress, "PostCode", null)
            // A missing or non-boolean flag is read as false by optBoolean.
            val isAddressInternational = jsonAddress.optBoolean("IsAddressInternational", false)

            postalAddress =
                Address(
                    isInternationalAddress = isAddressInternational,
                    addressType = addressType,
                    addressLine1 = addressLine,
                    addressLine2 = addressLine2,
                    addressLine3 = addressLine3,
                    suburb = suburb,
                    postcode = postCode,
                    stateAbbreviation = state,
                    country = country
                )
        }
    }

    /**
     * Keep this order in step with the Parcel constructor, or the fields are read back into the
     * wrong slots.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(emailAddress)
        dest.writeParcelable(postalAddress, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactDetailsResponse> {
            override fun createFromParcel(parcel: Parcel): ContactDetailsResponse {
                return ContactDetailsResponse(parcel)
            }

            override fun newArray(size: Int): Array<ContactDetailsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
