/*
 * Sends a POST that resumes a mandate, with only its id in the body; the reply is read as Result.
 */
package app.mandate

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.Result
import org.json.JSONObject

class MandatePaymentResumeRequest(
    private val mandateGuid: String
) : BankRequest() {

    /**
     * Resuming posts to MandateRelease, and unlike suspending it sends no reason code.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateRelease")

    override fun toJson(): JSONObject =
        JSONObject(mapOf("MandateGuid" to mandateGuid))

    override fun getActionName(): String = "MandatePaymentResumeRequest"
    override fun getResponseType() = Result::class.java
    override fun getMethod() = HttpMethod.POST

    companion object
}
