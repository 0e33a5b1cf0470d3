/*
 * Sends a POST to the notification registration endpoint with a JSON body that describes the
 * device and its push registration key, and reads the reply as a CallbackResult.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CallbackResult
import org.json.JSONObject

/**
 * Register device for notifications request
 */
class EasyAlertRegisterDeviceRequest(
        private val mobileDeviceIdentifier: String?,
        private val mobileModelNumber: String?,
        private val mobileManufacturer: String?,
        private val pushRegistrationKey: String?,
        private val serviceProvider: String?) : BankRequest() {

    /**
     * The five constructor values go into the body under capitalised keys exactly as given; none
     * are checked, so null values reach JSONObject unchanged.
     */
    override fun toJson(): JSONObject {
        val params = mapOf(
            "MobileDeviceIdentifier" to mobileDeviceIdentifier,
            "MobileModelNumber" to mobileModelNumber,
            "MobileManufacturer" to mobileManufacturer,
            "PushRegistrationKey" to pushRegistrationKey,
            "ServiceProvider" to serviceProvider
        )

        return JSONObject(params)
    }

    override fun getActionName(): String? {
        return "EasyAlertRegisterDeviceRequest"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return CallbackResult::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.POST
    }

    /**
     * No query string is added; all the request data travels in the body built by toJson.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("user/NotificationRegistration")
    }

    companion object
}
