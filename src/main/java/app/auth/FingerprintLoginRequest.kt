package app.auth

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.ui.ext.limitedFeatureParams
import org.json.JSONObject

/**
 * Fingerprint login posted to session/TouchLogin; the blob, token and hash start null and are only
 * set through their public setters.
 */
class FingerprintLoginRequest : BankRequest() {
    var authenticationBlob: String? = null
    var touchToken: String? = null
    var touchHash: String? = null

    override val actionName: String
        get() = "au.com.brirenix.mobile.actions.FingerprintLoginRequest"

    override val url: String
        get() = EnvironmentConfig.getInstance().buildApiUrl("session/TouchLogin")

    override val responseType: Class<out JsonPayload>?
        get() = AuthenticationResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.POST

    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "AuthenticationBlob" to this.authenticationBlob,
                "TouchToken" to this.touchToken,
                "TouchHash" to this.touchHash))
    }

    /**
     * Same limited-feature headers as PIN login.
     */
    override val headers: HashMap<String, String>
        get() = limitedFeatureParams(this)

    companion object Factory
}
