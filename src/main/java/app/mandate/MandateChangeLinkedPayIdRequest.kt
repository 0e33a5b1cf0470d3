/*
 * Sends a POST that relinks a mandate to a PayId. The mandate, PayId and customer ids go in a JSON
 * body, and the reply is read as Result.
 */
package app.mandate

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.request.BankRequest
import org.json.JSONObject
import app.response.Result

class MandateChangeLinkedPayIdRequest(
    private val mandateGuid: String,
    private val payIdGuid: String,
    private val customerGuid: String
) : BankRequest() {

    /**
     * This shares the MandateChangeLinkedAccount path with the bank-account request; only the
     * ByPayId suffix differs.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateChangeLinkedAccount/ByPayId")

    override fun toJson(): JSONObject =
        JSONObject(
            mapOf(
                "MandateGuid" to mandateGuid,
                "PayIdGuid" to payIdGuid,
                "CustomerGuid" to customerGuid
            )
        )

    override fun getActionName(): String = "MandateChangeLinkedPayIdRequest"
    override fun getResponseType() = Result::class.java
    override fun getMethod() = HttpMethod.POST

    companion object
}
