/*
 * Sends a POST that declines one action on a mandate with a reason code; the reply is read as
 * Result.
 */
package app.mandate

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.Result
import org.json.JSONObject

class MandatePaymentDeclineRequest(private val mandateGuid: String,
                                   private val actionGuid: String,
                                   private val reasonCode: String) : BankRequest() {

    override fun getUrl(): String =
            EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateDecline")

    /**
     * All three values go in the JSON body under capitalised keys, so the URL carries no
     * parameters.
     */
    override fun toJson(): JSONObject =
        JSONObject(mapOf("MandateGuid" to mandateGuid,
                        "ActionGuid" to actionGuid,
                        "ReasonCode" to reasonCode))

    override fun getActionName(): String = "MandatePaymentDeclineRequest"
    /**
     * The return type is written out as Class<out Response2> here, while the cancel request lets
     * it be inferred.
     */
    override fun getResponseType(): Class<out Response2> = Result::class.java
    override fun getMethod() = HttpMethod.POST

    companion object
}
