package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CallbackResult
import org.json.JSONObject

/**
 * authToken is passed on as stepUpToken rather than in the body.
 */
class PinDeviceDeregisterRequest(private var mobileDeviceIdentifier: String?, private var authToken: String?) : ActionHandler() {

    /**
     * The body holds only the device identifier; a null identifier is passed into the map
     * unchanged.
     */
    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "MobileDeviceIdentifier" to mobileDeviceIdentifier)
        )
    }

    override val stepUpToken: String?
        get() = authToken

    override val actionName: String
        get() = "PinDeviceDeregisterRequest"

    override val responseType: Class<out JsonPayload>
        get() = CallbackResult::class.java

    override val method: HttpMethod
        get() = HttpMethod.POST

    override val url: String
        get() = EnvironmentConfig.instance.buildApiUrl("user/PinSetup/DeregisterDevice")

    companion object
}
