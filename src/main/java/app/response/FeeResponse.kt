/*
 * Reads a fee amount and a soft-error flag from a response and parcels them, writing the amount as
 * a serialized BigDecimal followed by the flag as 1 or 0.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import payments.ApiResponse
import java.math.BigDecimal
import app.util.JsonParseHelper

class FeeResponse constructor(var feeAmount: BigDecimal = BigDecimal.ZERO,
                              var softError:Boolean=false) : BaseResponse() {

    override fun populateFromJson(obj: JSONObject, result: ApiResponse) {
        super.populateFromJson(obj, result)
        // A null from the helper becomes BigDecimal.ZERO.
        feeAmount = JsonParseHelper.getBigDecimal(obj, "FeeAmount") ?: BigDecimal.ZERO
        // Unlike the fee, this read is strict: getJSONObject and getBoolean throw JSONException
        // when Result or IsSoftError is absent.
        softError = obj.getJSONObject("Result").getBoolean("IsSoftError")
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeeResponse> = FeeCreator()
    }

    class FeeCreator : Parcelable.Creator<FeeResponse> {
        override fun createFromParcel(src: Parcel): FeeResponse {
            return FeeResponse(src.readSerializable() as BigDecimal, src.readInt()!=0)
        }

        override fun newArray(size: Int): Array<FeeResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(feeAmount)
        dest.writeInt(if (softError){ 1}else{0})
    }
}
