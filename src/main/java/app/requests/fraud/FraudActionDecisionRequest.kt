/*
 * Posts a fraud audit id and warning id to FraudActions/GetFraudActionDetails and reads the reply
 * as FraudActionDecisionResponse. Both ids are fixed at construction and sent as numbers under
 * lower-camel keys; unlike the auth requests, the action name is a bare class name and headers are
 * not overridden.
 */
package app.requests.fraud

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.fraud.FraudActionDecisionResponse
import app.request.BankRequest
import org.json.JSONObject

class FraudActionDecisionRequest(private val fraudAuditId: Long, private val fraudWarningId: Long) : BankRequest() {

    override fun getActionName(): String
        = "FraudActionDecisionRequest"

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("FraudActions/GetFraudActionDetails")

    override fun getResponseType(): Class<out Response2>
        = FraudActionDecisionResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "fraudAuditId" to this.fraudAuditId,
                "fraudWarningId" to this.fraudWarningId))
    }

    companion object Factory
}
