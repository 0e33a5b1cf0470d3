/*
 * Sends a biller code and customer reference number by POST to payment/ValidateBpayBiller, with
 * the reply read as BillerDetails. Both values are copied into private fields in init and placed
 * unchanged in the body that toJson builds.
 */
package app.payment.request

import accounts.HttpMethod
import app.base.Response2
import app.billers.BillerDetails
import app.config.EnvironmentConfig
import app.request.BankRequest
import org.json.JSONObject

class BPayValidateBillerRequest (billerCode: String, customerReferenceNumber: String) : BankRequest() {
    private val billerCode: String
    private val customerReferenceNumber: String

    /**
     * These keys start in lower case, unlike the capitalised keys used by the payment requests.
     */
    override fun toJson(): JSONObject {
        return JSONObject(
            mapOf(
                "billerCode" to billerCode,
                "customerReferenceNumber" to customerReferenceNumber
            )
        )
    }

    override fun getActionName(): String
        = "PaymentValidateBPayBillerRequest"

    override fun getResponseType(): Class<out Response2>
        = BillerDetails::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("payment/ValidateBpayBiller")

    companion object {}

    init {
        this.billerCode = billerCode
        this.customerReferenceNumber = customerReferenceNumber
    }
}
