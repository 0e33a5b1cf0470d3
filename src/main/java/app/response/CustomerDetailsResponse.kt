/*
 * Reads customer identity, contact details and two addresses from the nested "customerDetails"
 * object of a server response. populateFromJson is the only code here that sets the fields, and it
 * does not read its ApiResponse argument.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper.getStringOrDefault
import org.json.JSONObject
import payments.Address
import payments.ApiResponse
import payments.CaseFormat

class CustomerDetailsResponse : JsonPayload, Parcelable {

    var fullName: String? = null

    var alsoKnownAs: String? = null

    var occupation: String? = null

    var contactNumber: String? = null

    var email: String? = null

    var residentialAddress: Address? = null

    var postalAddress: Address? = null

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        // getJSONObject throws JSONException when "customerDetails" is missing or not an object,
        // so such a response fails before any field is set.
        val details = json.getJSONObject("customerDetails")

        fullName = getStringOrDefault(details, "fullName", null)
        alsoKnownAs = getStringOrDefault(details, "alsoKnownAs", null)
        occupation = getStringOrDefault(details, "occupation", null)
        contactNumber = getStringOrDefault(details, "contactNumber", null)
        email = getStringOrDefault(details, "email", null)

        // optJSONObject passes null for an absent address. Both addresses are read with
        // CaseFormat.CAMEL_CASE, matching the camel-case keys used above.
        residentialAddress = Address(details.optJSONObject("residentialAddress"), CaseFormat.CAMEL_CASE)
        postalAddress = Address(details.optJSONObject("postalAddress"), CaseFormat.CAMEL_CASE)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Only a marker value is parcelled; the details are not carried over.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class CustomerDetailsResponseCreator : Parcelable.Creator<CustomerDetailsResponse> {

        override fun createFromParcel(parcel: Parcel): CustomerDetailsResponse {
            // The marker int is read and discarded to keep the parcel position in step with
            // writeToParcel; the result is a fresh instance with every field null.
            parcel.readInt()

            return CustomerDetailsResponse()
        }

        override fun newArray(size: Int): Array<CustomerDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CustomerDetailsResponse> = CustomerDetailsResponseCreator()
    }
}
