/*
 * Describes the touch login call: a POST to session/TouchLogin whose body holds three caller-set
 * string fields, sent with the limited-feature headers and answered as AuthenticationResponse.
 */
package app.auth

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.ui.ext.limitedFeatureParams
import org.json.JSONObject

class FingerprintLoginRequest : BankRequest() {
    /**
     * Each of these stays null unless assigned before toJson builds the body.
     */
    var authenticationBlob: String? = null
    var touchToken: String? = null
    var touchHash: String? = null

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.FingerprintLoginRequest"

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("session/TouchLogin")

    override fun getResponseType(): Class<out JsonPayload>?
        = AuthenticationResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "AuthenticationBlob" to this.authenticationBlob,
                "TouchToken" to this.touchToken,
                "TouchHash" to this.touchHash))
    }

    override fun getHeaders(): HashMap<String, String>
        = limitedFeatureParams()

    companion object Factory
}
