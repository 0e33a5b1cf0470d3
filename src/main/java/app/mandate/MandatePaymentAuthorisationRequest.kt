/*
 * Sends a POST that authorises one action on a mandate, with the mandate id and the action id in a
 * JSON body.
 */
package app.mandate

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import mandate.payments.MandateActionStatus
import org.json.JSONObject

class MandatePaymentAuthorisationRequest(
    private val mandateGuid: String,
    private val actionGuid: String
) : BankRequest() {

    /**
     * The target action is named in the body, so the URL stays fixed.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateAuthorise")

    override fun toJson(): JSONObject =
        JSONObject(
            mapOf(
                "MandateGuid" to mandateGuid,
                "ActionGuid" to actionGuid
            )
        )

    override fun getActionName(): String = "MandatePaymentAuthorisationRequest"
    /**
     * The cancel, decline, resume, suspend and relink POSTs read their reply as Result; this one
     * reads it as MandateActionStatus.
     */
    override fun getResponseType(): Class<out Response2> = MandateActionStatus::class.java
    override fun getMethod() = HttpMethod.POST

    companion object
}
