/*
 * Holds offer figures parsed from JSON and parcels them in a fixed order: balance, interest-free
 * months, then statement due days. The Parcel constructor reads them back in that same order, so
 * the two must change together.
 */
package app.response

import android.os.Parcel
import android.os.Parcelable
import app.base.JsonPayload
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.ApiResponse
import java.math.BigDecimal

data class OfferDetailsResponse(
        var purchaseBalance: BigDecimal? = null,
        var interestFreeMonths: Int = 0,
        var statementDueDays: Int = 0) : JsonPayload {

    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {

        purchaseBalance = JsonParseHelper.getBigDecimal(jsonObject, "PurchaseBalance")
        // 0 is passed as the default for a missing key, and the helper's result is narrowed with
        // toInt().
        interestFreeMonths = JsonParseHelper.getIntegerOrDefault(jsonObject, "InterestFreeMonths", 0).toInt()
        statementDueDays = JsonParseHelper.getIntegerOrDefault(jsonObject, "StatementDueDays", 0).toInt()
        result.populate(jsonObject.optJSONObject("Result"))
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeSerializable and readSerializable carry a null balance through the Parcel as null,
        // which the BigDecimal? cast in the constructor accepts.
        out.writeSerializable(purchaseBalance)
        out.writeInt(interestFreeMonths)
        out.writeInt(statementDueDays)
    }

    override fun describeContents() = 0

    constructor(source: Parcel): this(
            source.readSerializable() as BigDecimal?,
            source.readInt(),
            source.readInt())

    companion object CREATOR : Parcelable.Creator<OfferDetailsResponse> {

        override fun createFromParcel(source: Parcel) = OfferDetailsResponse(source)

        override fun newArray(size: Int) = arrayOfNulls<OfferDetailsResponse>(size)
    }

}
