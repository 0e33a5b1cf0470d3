/*
 * Records the outcome of an account-opening request from JSON, copies its success flag onto the
 * ApiResponse, and parcels the four fields. Booleans travel as 1 or 0 ints and are read back as
 * true for any non-zero value, in the order they were written.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse

class OpenAccountResponse(
        var isSuccess: Boolean = false,
        var accountNumber: String? = null,
        var isFailedValidation: Boolean = false,
        var isEligibleForAdditionalAccount: Boolean = false) : JsonPayload {

    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        isSuccess = json.optBoolean("success")
        // null is passed as the default, which is why accountNumber is nullable.
        accountNumber = JsonParseHelper.getStringOrDefault(json, "accountNumber", null)
        isFailedValidation = json.optBoolean("failedValidation")
        isEligibleForAdditionalAccount = json.optBoolean("isEligibleForAdditionalAccount")
        // No "Result" object is read here; the ApiResponse is given only the parsed "success"
        // flag.
        result.setSuccess(isSuccess)
    }

    override fun describeContents() = 0

    /**
     * Writes this object to parcel.
     *
     * @param dest  the output parcel.
     * @param flags flags for when writing this object.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isSuccess) 1 else 0)
        // writeString accepts null, and readString returns that null, so a missing account number
        // survives the round trip.
        dest.writeString(accountNumber)
        dest.writeInt(if (isFailedValidation) 1 else 0)
        dest.writeInt(if (isEligibleForAdditionalAccount) 1 else 0)
    }

    companion object {

        /**
         * Required for persisting to the bundle.
         */
        @JvmField val CREATOR: Parcelable.Creator<OpenAccountResponse> = AccountNumberCreator()
    }

    /**
     * Creates a new object from parcel.
     */
    class AccountNumberCreator : Parcelable.Creator<OpenAccountResponse> {

        /**
         * Named arguments are evaluated in the order written, so the reads run success, account
         * number, validation, then eligibility, matching writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel) = OpenAccountResponse(
                isSuccess = parcel.readInt() != 0,
                accountNumber = parcel.readString(),
                isFailedValidation = parcel.readInt() != 0,
                isEligibleForAdditionalAccount = parcel.readInt() != 0)

        override fun newArray(size: Int) = arrayOfNulls<OpenAccountResponse>(size)

    }

}
