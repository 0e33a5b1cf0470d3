/*
 * Builds a GET for one mandate's details; the reply is read as ZalmeVioResponse.
 */
package app.mandate

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import mandate.payments.ZalmeVioResponse

class MandatePaymentDetailsRequest(
    private val mandateGuid: String
) : BankRequest() {

    /**
     * The endpoint is ZalmeVio rather than a Mandate-prefixed path, and mandateGuid is placed in
     * the query without encoding.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/ZalmeVio?MandateGuid=$mandateGuid")

    override fun getActionName(): String = "MandatePaymentDetailsRequest"
    override fun getResponseType(): Class<out Response2> = ZalmeVioResponse::class.java
    override fun getMethod() = HttpMethod.GET

    companion object
}
