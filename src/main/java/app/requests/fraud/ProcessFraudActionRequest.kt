/*
 * Posts the user's answer to a fraud warning to FraudActions/ProcessFraudAction, reading the reply
 * as ProcessActionsResponse. The device id, audit id, warning id and status code are all fixed at
 * construction and serialized in toJson.
 */
package app.requests.fraud

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.fraud.ProcessActionsResponse
import app.request.BankRequest
import org.json.JSONObject

class ProcessFraudActionRequest(private val deviceId: String, private val fraudAuditId: Long, private val fraudWarningId: Long, private val userResponseStatusCode: Int) : BankRequest() {

    override fun getActionName(): String
        = "ProcessFraudActionRequest"

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("FraudActions/ProcessFraudAction")

    override fun getResponseType(): Class<out Response2>
        = ProcessActionsResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "deviceID" to this.deviceId,
                "fraudAuditId" to this.fraudAuditId,
                "fraudWarningId" to this.fraudWarningId,
                "userResponseStatusCode" to this.userResponseStatusCode))
    }

    companion object Factory
}
