/*
 * Holds six money amounts from a repayment calculation response and passes the response's "Result"
 * object on to the ApiResponse. populateFromJson reads each amount through
 * JsonParseHelper.getBigDecimal. The Parcel round trip writes the six amounts as Serializable and
 * reads them back in one fixed order. Because it is a data class, equals, hashCode and copy cover
 * all six amounts.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse
import java.math.BigDecimal

/**
 * Api response for an easy instalment balance plan repayment calculation
 *
 */
data class EasyInstalmentBalancePlanCalcRepaymentResponse(
    var monthlyRepayment: BigDecimal? = null,
    var minMonthlyRepayment: BigDecimal? = null,
    var principalReduction: BigDecimal? = null,
    var estimatedTotalRepayment: BigDecimal? = null,
    var interestPayable: BigDecimal? = null,
    var remainingPurchaseBalance: BigDecimal? = null
) : JsonPayload {

    /**
     * Reads in writeToParcel's exact order: monthly, minimum monthly, principal reduction,
     * estimated total, interest, remaining balance; all six share one type, so swapping any two
     * would silently exchange their amounts.
     */
    constructor(parcel: Parcel) : this(
        monthlyRepayment = parcel.readSerializable() as BigDecimal?,
        minMonthlyRepayment = parcel.readSerializable() as BigDecimal?,
        principalReduction = parcel.readSerializable() as BigDecimal?,
        estimatedTotalRepayment = parcel.readSerializable() as BigDecimal?,
        interestPayable = parcel.readSerializable() as BigDecimal?,
        remainingPurchaseBalance = parcel.readSerializable() as BigDecimal?
    )

    /**
     * Stores API response to local vars
     * @param jsonObject [JSONObject] to parse when populating
     */
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        monthlyRepayment = JsonParseHelper.getBigDecimal(jsonObject, "MonthlyRepayment")
        minMonthlyRepayment = JsonParseHelper.getBigDecimal(jsonObject, "MinMonthlyRepayment")
        principalReduction = JsonParseHelper.getBigDecimal(jsonObject, "PrincipalReduction")
        estimatedTotalRepayment = JsonParseHelper.getBigDecimal(jsonObject, "EstimatedTotalRepayment")
        interestPayable = JsonParseHelper.getBigDecimal(jsonObject, "InterestPayable")
        remainingPurchaseBalance = JsonParseHelper.getBigDecimal(jsonObject, "RemainingPurchaseBalance")

        // optJSONObject gives null when "Result" is missing or not an object, and that null is
        // passed to result.populate as is.
        val resultHeader = jsonObject.optJSONObject("Result")
        result.populate(resultHeader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeSerializable accepts null, so an amount that was never set comes back as null after
        // the round trip.
        parcel.writeSerializable(monthlyRepayment)
        parcel.writeSerializable(minMonthlyRepayment)
        parcel.writeSerializable(principalReduction)
        parcel.writeSerializable(estimatedTotalRepayment)
        parcel.writeSerializable(interestPayable)
        parcel.writeSerializable(remainingPurchaseBalance)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EasyInstalmentBalancePlanCalcRepaymentResponse> {
            override fun createFromParcel(parcel: Parcel): EasyInstalmentBalancePlanCalcRepaymentResponse {
                return EasyInstalmentBalancePlanCalcRepaymentResponse(parcel)
            }

            override fun newArray(size: Int): Array<EasyInstalmentBalancePlanCalcRepaymentResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
