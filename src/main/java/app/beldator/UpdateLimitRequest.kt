/*
 * Defines a POST request that asks to change one payment limit. The limit type and new amount
 * given to the constructor become the JSON body, and the response class is LimitsWithConfirmation.
 */
package app.beldator

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.limits.LimitsWithConfirmation
import app.payment.PaymentLimitType
import app.request.BankRequest
import java.math.BigDecimal
import org.json.JSONObject

class UpdateLimitRequest(private var paymentLimitType: PaymentLimitType, private var newPaymentLimitAmount: BigDecimal) : BankRequest() {

    override fun toJson() : JSONObject {
        return JSONObject(mapOf(
            "limitType" to paymentLimitType.code,
            "newPaymentLimitAmountDollars" to newPaymentLimitAmount.toDouble()
        ))
    }

    override fun getActionName() : String {
        return "UpdateLimitRequest"
    }

    override fun getResponseType() : Class<out JsonPayload> {
        return LimitsWithConfirmation::class.java
    }

    override fun getMethod() : HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl() : String {
        return java.lang.String.format(
            EnvironmentConfig.getInstance().buildApiUrl("beldator/UpdateLimit"))
    }

    companion object
}
