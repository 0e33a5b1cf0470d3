/*
 * Builds a GET for the details of one action on one mandate; the reply is read as
 * MandateActionDetails.
 */
package app.mandate

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import mandate.payments.MandateActionDetails

class MandatePaymentActionDetailsRequest(
    private val mandateGuid: String,
    private val actionGuid: String
) : BankRequest() {

    /**
     * Both the mandate id and the action id are needed, and each is placed in the query string
     * without encoding.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateActionDetails?MandateGuid=$mandateGuid&ActionGuid=$actionGuid")

    override fun getActionName(): String = "MandatePaymentActionDetailsRequest"
    override fun getResponseType(): Class<out Response2> = MandateActionDetails::class.java
    override fun getMethod() = HttpMethod.GET

    companion object
}
