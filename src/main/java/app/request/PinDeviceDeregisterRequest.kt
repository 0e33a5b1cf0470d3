/*
 * Builds a POST to user/PinSetup/DeregisterDevice with the device identifier in the body, with the
 * reply read as CallbackResult. The given auth token is supplied separately as the step-up token.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CallbackResult
import org.json.JSONObject

class PinDeviceDeregisterRequest(private var mobileDeviceIdentifier: String?, private var authToken: String?) : BankRequest() {

    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "MobileDeviceIdentifier" to mobileDeviceIdentifier)
        )
    }

    /**
     * The token reaches the base class through this override rather than through the JSON body. A
     * null authToken means no step-up token is supplied.
     */
    override fun getStepUpToken(): String?
        = authToken

    override fun getActionName(): String
        = "PinDeviceDeregisterRequest"

    override fun getResponseType(): Class<out JsonPayload>
        = CallbackResult::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("user/PinSetup/DeregisterDevice")

    companion object
}
