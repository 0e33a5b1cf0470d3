/*
 * Holds a customer's name, contact and address fields, filled either from a JSON object or from a
 * Parcel, and writes them back to a Parcel so Android can pass them between components.
 * writeToParcel and CustomerInfoCreator must handle the seven strings in one fixed order, since a
 * Parcel carries no field names.
 */
package app.homeloan

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import org.json.JSONObject

class CustomerInfo(var firstName: String? = null, private var lastName: String? = null, private var name: String? = null,
                   var contactNumber: String? = null, private var postcode: String? = null, private var state: String? = null,
                   var contactEmail: String? = null) : Parcelable {

    /**
     * optString gives an empty string for an absent key, while the two contact fields go through
     * JsonParseHelper with null passed as the default.
     */
    constructor(jsonObject: JSONObject) : this() {
        firstName = jsonObject.optString("FirstName")
        lastName = jsonObject.optString("LastName")
        name = jsonObject.optString("Name")
        contactNumber = JsonParseHelper.getStringOrDefault(jsonObject, "ContactNumber", null)

        postcode = jsonObject.optString("Postcode")
        state = jsonObject.optString("State")
        contactEmail = JsonParseHelper.getStringOrDefault(jsonObject, "ContactEmail", null)
    }


    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(name)
        parcel.writeString(contactNumber)
        parcel.writeString(postcode)
        parcel.writeString(state)
        parcel.writeString(contactEmail)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerInfo> = CustomerInfoCreator()
    }

    class CustomerInfoCreator : Parcelable.Creator<CustomerInfo> {
        /**
         * Kotlin evaluates named arguments in the order written, so these reads run top to bottom
         * and line up with writeToParcel; reordering either side shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): CustomerInfo = CustomerInfo(
                firstName = parcel.readString(),
                lastName = parcel.readString(),
                name = parcel.readString(),
                contactNumber = parcel.readString(),
                postcode = parcel.readString(),
                state = parcel.readString(),
                contactEmail = parcel.readString()
        )

        override fun newArray(size: Int): Array<CustomerInfo?> = arrayOfNulls(size)
    }
}
