/*
 * Models a customer's contact details. populateFromJson fills it from an API response, deepCopy
 * makes an editable copy, and writeToParcel and createFromParcel carry every field across a Parcel
 * in one fixed order. Parsed accounts and addresses are appended to whatever the lists already
 * hold. replacePostalAddress and fromPostalAddress both set isCorrespondenceAddress on the Address
 * they are given, and that flag is how the postal entry is found later.
 */
package app.contact

import android.os.Parcel
import android.os.Parcelable
import app.response.Result
import app.util.JsonParseHelper.getIntegerOrDefault
import app.util.JsonParseHelper.getJSONArray
import app.util.JsonParseHelper.optString
import org.json.JSONException
import org.json.JSONObject
import payments.Address
import payments.ApiResponse

/**
 * Filled by populateFromJson. Every field is also in the Parcel layout below, so adding one means
 * changing writeToParcel and createFromParcel in the same order.
 */
class CustomerProfile(
    val accounts: ArrayList<ContactDetailsAccount> = arrayListOf(),
    var addresses: MutableList<Address> = arrayListOf(),
    var alsoKnownAs: String? = null,
    var canUpdateAddress: Boolean = false,
    var dateOfBirth: String? = null,
    var occupation: String? = null,
    var employmentType: String? = null,
    var email: String? = null,
    var homeNumber: ContactDetailsNumber? = null,
    var isHomePostal: Boolean = false,
    var mobileNumber: ContactDetailsNumber? = null,
    var workNumber: ContactDetailsNumber? = null
) : Result(), Parcelable {

    /**
     * If a phone object is absent, its field gets an empty ContactDetailsNumber rather than null,
     * so after this call all three number fields are non-null.
     */
    @Throws(JSONException::class)
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        super.populateFromJson(json, result)
        // Inside run, bare calls such as optJSONObject and optBoolean go to the JSONObject. The
        // locals shadow the properties, which is why the assignments below need
        // this@CustomerProfile.
        json.run {
            val mobileNumber = optJSONObject("MobileNumber")
            val homeNumber = optJSONObject("HomeNumber")
            val workNumber = optJSONObject("WorkNumber")
            val addressesArray = getJSONArray(json, "Addresses")
            val accountArray = getJSONArray(json, "Accounts")
            email = optString(json, "Email", null)
            isHomePostal = optBoolean("IsHomePostal", false)
            canUpdateAddress = optBoolean("CanUpdateAddress", false)
            alsoKnownAs = optString(json, "AlsoKnownAs", null)
            dateOfBirth = optString(json, "DateOfBirth", null)
            occupation = optString(json, "Occupation", null)
            employmentType = optString(json, "EmploymentType", null)
            // The mobile number's 'X' characters are shown as '*'
            this@CustomerProfile.mobileNumber = if (mobileNumber == null) ContactDetailsNumber() else
                ContactDetailsNumber(
                    getIntegerOrDefault(mobileNumber, "SequenceKey", null),
                    optString(mobileNumber, "PhoneNumber", null)?.replace('X', '*')
                )
            // Home and work numbers are stored as received, without the 'X' to '*' replacement.
            // For example, a mobile "04XX" becomes "04**", but a home "04XX" stays "04XX".
            this@CustomerProfile.homeNumber = if (homeNumber == null) ContactDetailsNumber() else
                ContactDetailsNumber(
                    getIntegerOrDefault(homeNumber, "SequenceKey", null),
                    optString(homeNumber, "PhoneNumber", null)
                )
            this@CustomerProfile.workNumber = if (workNumber == null) ContactDetailsNumber() else
                ContactDetailsNumber(
                    getIntegerOrDefault(workNumber, "SequenceKey", null),
                    optString(workNumber, "PhoneNumber", null)
                )
            // optJSONObject returns null for an element that is not an object, so such elements
            // are skipped and the list can end up shorter than the JSON array.
            for (i in 0 until addressesArray.length()) {
                addressesArray.optJSONObject(i)?.let {
                    this@CustomerProfile.addresses.add(Address(it))
                }
            }
            // Accounts follow the same skipping rule, and each object is built by parseAccount.
            for (i in 0 until accountArray.length()) {
                accountArray.optJSONObject(i)?.let {
                    this@CustomerProfile.accounts.add(parseAccount(it))
                }
            }
        }
    }

    /**
     * Passes the fields in the ContactDetailsAccount constructor's parameter order.
     * UsesPostalAddress falls back to false when it is absent.
     */
    private fun parseAccount(jsonObject: JSONObject) =
        jsonObject.run {
            ContactDetailsAccount(
                getIntegerOrDefault(this, "AddressId", null),
                optString(this, "AccountGuid", null),
                optString(this, "AccountNumber", null),
                optString(this, "AccountNickname", null),
                optString(this, "Address", null),
                optBoolean("UsesPostalAddress", false)
            )
        }

    /**
     * Sets the flag on postal first, then builds a new list in which every address already flagged
     * is replaced by postal. If nothing is flagged, the contents stay the same and postal is not
     * added. For example, [home, oldPostal*] becomes [home, postal*].
     */
    fun replacePostalAddress(postal: Address) {
        postal.isCorrespondenceAddress = true
        addresses = addresses.map { if (it.isCorrespondenceAddress) postal else it }.toMutableList()
    }

    /**
     * The default lists are new ArrayLists, so adding or removing entries on the result leaves
     * this instance's lists untouched. Their elements, and the phone numbers, come from each
     * object's copy(). Passing an argument overrides only that field.
     */
    fun deepCopy(
        accounts: ArrayList<ContactDetailsAccount> = ArrayList(this.accounts.map { it.copy() }),
        addresses: ArrayList<Address> = ArrayList(this.addresses.map { it.copy() }),
        alsoKnownAs: String? = this.alsoKnownAs,
        canUpdateAddress: Boolean = this.canUpdateAddress,
        dateOfBirth: String? = this.dateOfBirth,
        occupation: String? = this.occupation,
        employmentType: String? = this.employmentType,
        email: String? = this.email,
        homeNumber: ContactDetailsNumber? = this.homeNumber?.copy(),
        isHomePostal: Boolean = this.isHomePostal,
        mobileNumber: ContactDetailsNumber? = this.mobileNumber?.copy(),
        workNumber: ContactDetailsNumber? = this.workNumber?.copy()
    ): CustomerProfile = CustomerProfile(
        accounts,
        addresses,
        alsoKnownAs,
        canUpdateAddress,
        dateOfBirth,
        occupation,
        employmentType,
        email,
        homeNumber,
        isHomePostal,
        mobileNumber,
        workNumber
    )

    override fun describeContents(): Int = 0

    /**
     * Each list is written as its count followed by its elements, and each boolean is written as
     * the int 1 or 0. createFromParcel reads the same sequence, so changing the order of any write
     * shifts every field read after it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            accounts.size.let {
                writeInt(it)
                accounts.forEach { contactAccount -> writeParcelable(contactAccount, flags) }
            }
            addresses.size.let {
                writeInt(it)
                addresses.forEach { address -> writeParcelable(address, flags) }
            }
            writeString(alsoKnownAs)
            writeInt(if (canUpdateAddress) 1 else 0)
            writeString(dateOfBirth)
            writeString(occupation)
            writeString(employmentType)
            writeString(email)
            writeParcelable(homeNumber, flags)
            writeInt(if (isHomePostal) 1 else 0)
            writeParcelable(mobileNumber, flags)
            writeParcelable(workNumber, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<CustomerProfile> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CustomerProfile {
            parcel.run {
                val accounts = ArrayList<ContactDetailsAccount?>()
                // The range bound readInt() is evaluated once and gives the count that
                // writeToParcel wrote. For example, a count of 2 reads two accounts before the
                // addresses count is read.
                for (i in 0 until readInt()) {
                    accounts.add(readParcelable<ContactDetailsAccount>(CustomerProfile::class.java.classLoader))
                }
                val addresses = ArrayList<Address?>()
                for (i in 0 until readInt()) {
                    addresses.add(readParcelable<Address>(CustomerProfile::class.java.classLoader))
                }
                // Kotlin evaluates arguments left to right, so these reads run in the same order
                // as the writes after the two lists: alsoKnownAs, canUpdateAddress, dateOfBirth,
                // occupation, employmentType, email, homeNumber, isHomePostal, mobileNumber,
                // workNumber.
                return CustomerProfile(
                    accounts as ArrayList<ContactDetailsAccount>,
                    addresses as MutableList<Address>,
                    readString(),
                    readInt() != 0,
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readParcelable<ContactDetailsNumber>(CustomerProfile::class.java.classLoader),
                    readInt() != 0,
                    readParcelable<ContactDetailsNumber>(CustomerProfile::class.java.classLoader),
                    readParcelable<ContactDetailsNumber>(CustomerProfile::class.java.classLoader),
                )
            }
        }

        override fun newArray(size: Int): Array<CustomerProfile?> = arrayOfNulls(size)

        /**
         * Builds a profile whose only address is postal, flagged so that a later
         * replacePostalAddress will find and swap it. Every other field keeps its constructor
         * default.
         */
        fun fromPostalAddress(postal: Address): CustomerProfile {
            postal.isCorrespondenceAddress = true
            return CustomerProfile(addresses = arrayListOf(postal))
        }
    }
}
