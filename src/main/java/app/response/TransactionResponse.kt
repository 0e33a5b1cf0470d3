/*
 * Reads a transaction date and a soft-error flag from a JSON reply. Both pass through a Parcel,
 * the date as a serializable and the flag as 1 or 0.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper.getDateOrNull
import org.json.JSONObject
import payments.ApiResponse
import java.util.Date

class TransactionResponse(var transactionDate: Date = Date(), var softError: Boolean = false) : BaseResponse() {
    override fun populateFromJson(obj: JSONObject, result: ApiResponse) {
        super.populateFromJson(obj, result)
        transactionDate = getDateOrNull(obj, "TransactionDate")

        // Unlike the opt calls elsewhere, getJSONObject and getBoolean throw a JSONException when
        // "Result" or "IsSoftError" is missing.
        val responseObj = obj.getJSONObject("Result")
        softError = responseObj.getBoolean("IsSoftError")
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(transactionDate)
        out.writeInt(if (softError) 1 else 0)
    }

    class Creator : Parcelable.Creator<TransactionResponse> {
        override fun createFromParcel(parcel: Parcel): TransactionResponse {
            // The date is read before the flag to match the write order, and any nonzero int reads
            // as true.
            return TransactionResponse(parcel.readSerializable() as Date, parcel.readInt() != 0)
        }

        override fun newArray(size: Int) = arrayOfNulls<TransactionResponse?>(size)
    }

    companion object {
        @JvmField
        val CREATOR = Creator()
    }
}
