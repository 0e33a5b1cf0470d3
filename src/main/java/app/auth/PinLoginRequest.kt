package app.auth

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.ui.ext.limitedFeatureParams
import org.json.JSONObject

/**
 * Sends the card number and PIN, with the optional device id and blob, as a POST to
 * session/PinLogin.
 */
open class PinLoginRequest(private val pan: String?, private val pin: String?) : BankRequest() {
    var mobileDeviceIdentifier: String? = null
    var authenticationBlob: String? = null

    override val actionName: String
        get() = "au.com.brirenix.mobile.actions.PinLoginRequest"

    override val url: String
        get() = EnvironmentConfig.getInstance().buildApiUrl("session/PinLogin")

    override val responseType: Class<out JsonPayload>?
        get() = AuthenticationResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.POST

    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "AuthenticationBlob" to this.authenticationBlob,
                "MobileDeviceIdentifier" to this.mobileDeviceIdentifier,
                "Pin" to this.pin,
                "Pan" to this.pan))
    }

    /**
     * Headers come from limitedFeatureParams; AuthElevationRequest replaces them with an empty
     * map.
     */
    override val headers: HashMap<String, String>
        get() = limitedFeatureParams(this)

    companion object Factory
}
