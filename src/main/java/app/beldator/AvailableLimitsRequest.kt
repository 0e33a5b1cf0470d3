/*
 * Defines a GET request for the available limits of one payment limit type. It supplies the URL,
 * action name, response class and HTTP method that BankRequest asks its subclasses for.
 */
package app.beldator

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.limits.AvailableLimits
import app.payment.PaymentLimitType
import app.request.BankRequest

class AvailableLimitsRequest(private val paymentLimitType: PaymentLimitType) : BankRequest() {

    override fun getUrl() : String {
        // The API URL is built first and its %s is then replaced by paymentLimitType.code, so a
        // code of ABC ends the URL with ?LimitType=ABC.
        return java.lang.String.format(
            EnvironmentConfig.getInstance().buildApiUrl("beldator/AvailableLimits?LimitType=%s"), paymentLimitType.code)
    }

    override fun getActionName() : String {
        return "AvailableLimitsRequest"
    }

    override fun getResponseType() : Class<out JsonPayload> {
        return AvailableLimits::class.java
    }

    override fun getMethod() : HttpMethod {
        return HttpMethod.GET
    }

    companion object
}
