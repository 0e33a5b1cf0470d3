/*
 * Posts a card number and PIN to session/PinLogin with a device identifier and authentication
 * blob, reading the reply as AuthenticationResponse. pan and pin are fixed at construction, while
 * the other two are mutable and must be set before toJson. The class is open so
 * AuthElevationRequest can keep this body and change the endpoint.
 */
package app.auth

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.ui.ext.limitedFeatureParams
import org.json.JSONObject

open class PinLoginRequest(private val pan: String?, private val pin: String?) : BankRequest() {
    var mobileDeviceIdentifier: String? = null
    var authenticationBlob: String? = null

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.PinLoginRequest"

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("session/PinLogin")

    override fun getResponseType(): Class<out JsonPayload>?
        = AuthenticationResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "AuthenticationBlob" to this.authenticationBlob,
                "MobileDeviceIdentifier" to this.mobileDeviceIdentifier,
                "Pin" to this.pin,
                "Pan" to this.pan))
    }

    override fun getHeaders(): HashMap<String, String>
        = limitedFeatureParams()

    companion object Factory
}
