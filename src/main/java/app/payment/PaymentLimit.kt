/*
 * Parcelable payment-limit record whose fields start as null and can be filled from a JSON object,
 * mapping the limit code through PaymentLimitType.fromCode and reading amounts through
 * JsonParseHelper.
 */
package app.payment

import android.os.Parcelable
import app.util.JsonParseHelper
import java.math.BigDecimal
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class PaymentLimit(
    var paymentLimitType: PaymentLimitType? = null,
    var paymentLimitDescription: String? = null,
    var dailyLimitAmount: BigDecimal? = null,
    var remainingDailyAmount: BigDecimal? = null,
    var transactionLimitAmount: BigDecimal? = null,
    var temporaryLimitThreshold: BigDecimal? = null
) : Parcelable {

    constructor(jsonObject: JSONObject?) : this() {
        // A null object leaves every field null, the same as the no-argument constructor.
        if (jsonObject == null)
            return

        // getString throws JSONException if the key is missing, while an unrecognised code gives a
        // null type.
        paymentLimitType = PaymentLimitType.fromCode(jsonObject.getString("LimitTypeCode"))
        paymentLimitDescription = jsonObject.getString("LimitTitle")
        dailyLimitAmount = JsonParseHelper.getBigDecimal(jsonObject, "MaximumLimitAllowedAmount")
        remainingDailyAmount = JsonParseHelper.getBigDecimal(jsonObject, "LimitAvailableAmount")
        transactionLimitAmount = JsonParseHelper.getBigDecimal(jsonObject, "TransactionLimitAllowedAmount")
        temporaryLimitThreshold = JsonParseHelper.getBigDecimal(jsonObject, "TemporaryLimitThreshold")
    }

    companion object
}
