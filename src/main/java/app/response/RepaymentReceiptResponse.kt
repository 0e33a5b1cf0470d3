/*
 * Holds the next repayment date and receipt number read from a response JSON, each defaulting to
 * null in the helper calls when absent. It parcels both by hand.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.util.JsonParseHelper
import java.util.Date
import org.json.JSONObject
import payments.ApiResponse

class RepaymentReceiptResponse(
        var nextRepaymentDate: Date? = null, var receiptNumber: String? = null
) : Result() {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)
        nextRepaymentDate = JsonParseHelper.getDateOrDefault(jsonObject, "NextRepaymentDate", null)
        receiptNumber = JsonParseHelper.getStringOrDefault(jsonObject, "ReceiptNumber", null)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The Date goes through Java serialization, which accepts null; createFromParcel casts it
        // back to Date? and must read the date first, then the receipt number.
        dest.writeSerializable(nextRepaymentDate)
        dest.writeString(receiptNumber)
    }

    companion object CREATOR : Parcelable.Creator<RepaymentReceiptResponse> {
        override fun createFromParcel(parcel: Parcel): RepaymentReceiptResponse {
            return RepaymentReceiptResponse(parcel.readSerializable() as Date?, parcel.readString())
        }

        override fun newArray(size: Int): Array<RepaymentReceiptResponse?> {
            return arrayOfNulls(size)
        }
    }

}
