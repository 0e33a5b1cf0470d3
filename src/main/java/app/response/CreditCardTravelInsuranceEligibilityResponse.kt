/*
 * Reads whether a card account is eligible for the travel insurance from the reply's IsEligible
 * flag. It passes that single flag through a Parcel as an int, and CREATOR rebuilds the object
 * from it.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import payments.ApiResponse

/**
 * Whether a card account comes with complimentary overseas travel insurance.
 */
class CreditCardTravelInsuranceEligibilityResponse(var isEligible: Boolean = false) : Result(), Parcelable {

    override fun populateFromJson(jsonObject: JSONObject, apiResponse: ApiResponse) {
        super.populateFromJson(jsonObject, apiResponse)
        // A missing or non-boolean IsEligible leaves the account not eligible, because optBoolean
        // then gives false.
        isEligible = jsonObject.optBoolean("IsEligible")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isEligible) 1 else 0)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreditCardTravelInsuranceEligibilityResponse> {
            override fun createFromParcel(parcel: Parcel) =
                CreditCardTravelInsuranceEligibilityResponse(parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<CreditCardTravelInsuranceEligibilityResponse>(size)
        }
    }
}
