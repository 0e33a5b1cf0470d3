/*
 * Holds a term deposit eligibility result: three flags and optional minimum and maximum amounts.
 * populateFromJson fills them from lower-camel-case JSON keys. The values cross a Parcel as three
 * ints followed by two serializable BigDecimals, and Creator reads them back in that same order.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse
import java.math.BigDecimal

class TermDepositEligibilityResponse(
    var isEligible: Boolean = false,
    var isKycVerified: Boolean = false,
    var isJointProductEligible: Boolean = false,
    var termDepositMinAmount: BigDecimal? = null,
    var termDepositMaxAmount: BigDecimal? = null
) : JsonPayload {

    /**
     * Missing flags default to false. The amounts come from JsonParseHelper.getBigDecimal and may
     * be null.
     */
    override fun populateFromJson(json: JSONObject, result: ApiResponse) {
        json.apply {
            isEligible = optBoolean("eligible", false)
            isKycVerified = optBoolean("kycVerified", false)
            isJointProductEligible = optBoolean("isJointProductEligible", false)
            termDepositMinAmount = JsonParseHelper.getBigDecimal(this, "termDepositMinAmount")
            termDepositMaxAmount = JsonParseHelper.getBigDecimal(this, "termDepositMaxAmount")
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // Each Boolean is stored as 1 or 0 and read back as true when non-zero.
            writeInt(if (isEligible) 1 else 0)
            writeInt(if (isKycVerified) 1 else 0)
            writeInt(if (isJointProductEligible) 1 else 0)
            // writeSerializable accepts null, so an absent amount is kept and read back as a null
            // BigDecimal.
            writeSerializable(termDepositMinAmount)
            writeSerializable(termDepositMaxAmount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TermDepositEligibilityResponse> = Creator()
    }

    class Creator : Parcelable.Creator<TermDepositEligibilityResponse> {
        override fun createFromParcel(parcel: Parcel): TermDepositEligibilityResponse {
            return parcel.run {
                // Named arguments are evaluated in the order they are written, so these reads
                // follow the write order: the three flags, then the minimum amount, then the
                // maximum.
                TermDepositEligibilityResponse(
                    isEligible = readInt() != 0,
                    isKycVerified = readInt() != 0,
                    isJointProductEligible = readInt() != 0,
                    termDepositMinAmount = readSerializable() as BigDecimal?,
                    termDepositMaxAmount = readSerializable() as BigDecimal?
                )
            }
        }

        override fun newArray(size: Int): Array<TermDepositEligibilityResponse?> = arrayOfNulls(size)
    }
}
