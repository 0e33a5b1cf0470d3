/*
 * Holds five yes/no flags read from a JSON reply and makes them parcelable. populateFromJson fills
 * each flag from its server key and falls back to false when the key is absent. In the parcel form
 * each flag is stored as an int, 1 for true and 0 for false.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import payments.ApiResponse

/**
 * Response holding the customer's eligibility flags.
 */
class CustomerEligibilityResponse() : BaseResponse() {
    var payIdEligibility: Boolean = false
    var smsStepupFrozen: Boolean = false
    var smsStepupExempt: Boolean = false
    var smsStepup: Boolean = false
    var priAuMobile: Boolean = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomerEligibilityResponse> = object : Parcelable.Creator<CustomerEligibilityResponse> {
            override fun createFromParcel(parcel: Parcel): CustomerEligibilityResponse = CustomerEligibilityResponse(parcel)
            override fun newArray(size: Int): Array<CustomerEligibilityResponse?> = arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        // Fields are read in the same order that writeToParcel writes them, and any value other
        // than 1 reads as false.
        payIdEligibility = parcel.readInt() == 1
        smsStepupFrozen = parcel.readInt() == 1
        smsStepupExempt = parcel.readInt() == 1
        smsStepup = parcel.readInt() == 1
        priAuMobile = parcel.readInt() == 1
    }

    /** Read JSON client eligibility data.
     *
     * @param jsonObject JSON data received from server
     * @param result API Response object
     */
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        payIdEligibility = jsonObject.optBoolean("CuspelgCustPayidEligibility", false)
        smsStepupFrozen = jsonObject.optBoolean("CuspelgCustSmsStepupFrozen", false)
        smsStepupExempt = jsonObject.optBoolean("CuspelgCustSmsStepupExempt", false)
        smsStepup = jsonObject.optBoolean("CuspelgCustSmsStepup", false)
        priAuMobile = jsonObject.optBoolean("CuspelgCustPriAuMobile", false)
    }

    /**
     * The write order here must match the Parcel constructor, because reordering either side would
     * swap the flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (payIdEligibility) 1 else 0)
        dest.writeInt(if (smsStepupFrozen) 1 else 0)
        dest.writeInt(if (smsStepupExempt) 1 else 0)
        dest.writeInt(if (smsStepup) 1 else 0)
        dest.writeInt(if (priAuMobile) 1 else 0)
    }
}
