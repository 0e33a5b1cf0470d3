/*
 * Sends a POST that cancels a mandate with a reason code; the reply is read as Result.
 */
package app.mandate

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.Result
import org.json.JSONObject

class MandatePaymentCancelRequest(
        private val mandateGuid: String,
        private val reasonCode: String
) : BankRequest() {

    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateCancel")

    /**
     * The body holds only the mandate id and the reason code as given. Unlike the decline request,
     * no action id is sent.
     */
    override fun toJson(): JSONObject =
        JSONObject(mapOf("MandateGuid" to mandateGuid,
                         "ReasonCode" to reasonCode))

    override fun getActionName(): String = "MandatePaymentCancelRequest"
    override fun getResponseType() = Result::class.java
    override fun getMethod() = HttpMethod.POST

    companion object
}
