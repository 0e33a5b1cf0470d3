package app.auth

import app.config.EnvironmentConfig

/**
 * Same body as PIN login, but posted to the elevation endpoint with no extra headers.
 */
class AuthElevationRequest(pan: String?, pin: String?) : PinLoginRequest(pan, pin) {

    override val actionName: String
        get() = "au.com.brirenix.mobile.actions.AuthElevationRequest"

    override val url: String
        get() = EnvironmentConfig.getInstance().buildApiUrl("session/PinAuthElevation")

    override val headers: HashMap<String, String>
        get() = HashMap()

    companion object Factory
}
