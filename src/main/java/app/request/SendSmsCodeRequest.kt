/*
 * Asks the server by POST to send a step-up SMS code to the registered mobile. It sends an empty
 * JSON body and expects a StatusResult.
 */
package app.request

import app.base.JsonPayload
import app.config.EnvironmentConfig
import accounts.HttpMethod
import app.response.StatusResult
import org.json.JSONObject

/**
 * Sets the flag for server to send SMS code to the mobile registered.
 */
open class SendSmsCodeRequest : BankRequest() {

    companion object

    /**
     * Whatever the caller stores here is returned as the step-up token. It stays null until it is
     * set.
     */
    var code: String? = null

    override fun getStepUpToken(): String? {
        return this.code
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.send_sms_code"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return StatusResult::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance()
                .buildApiUrl("user/StepUp/SendSms")
    }

    public override fun toJson(): JSONObject {
        return JSONObject()
    }
}
