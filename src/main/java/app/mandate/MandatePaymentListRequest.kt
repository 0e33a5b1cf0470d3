/*
 * Builds a GET that lists a customer's mandates; the reply is read as MandatePaymentList.
 */
package app.mandate

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import mandate.payments.MandatePaymentList

class MandatePaymentListRequest(
    private val customerGuid: String
) : BankRequest() {

    /**
     * The query has the same shape as the archive list request but uses the MandateList path, and
     * customerGuid is not encoded.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateList?CustomerGuid=$customerGuid")

    override fun getActionName(): String = "MandatePaymentListRequest"
    override fun getResponseType(): Class<out Response2> = MandatePaymentList::class.java
    override fun getMethod() = HttpMethod.GET

    companion object
}
