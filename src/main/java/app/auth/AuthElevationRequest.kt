/*
 * Reuses PIN login's body, method and response type, but targets the PIN elevation endpoint and
 * swaps the limited-feature headers for an empty map.
 */
package app.auth

import app.config.EnvironmentConfig

class AuthElevationRequest(pan: String?, pin: String?) : PinLoginRequest(pan, pin) {

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.AuthElevationRequest"

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("session/PinAuthElevation")

    override fun getHeaders(): HashMap<String, String>
        = HashMap()

    companion object Factory
}
