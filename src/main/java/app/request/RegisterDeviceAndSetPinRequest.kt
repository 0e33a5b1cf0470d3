package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CallbackResult
import org.json.JSONObject

/**
 * Registers this device for PIN login: the customer's new 4-digit PIN, the device's rolling key
 * and what the bank records about the device. The reply comes back under
 * "PinDeviceRegistrationRequest", which the PIN setup screens listen for.
 */
class RegisterDeviceAndSetPinRequest(
    private val pan: String?,
    private val mobileDeviceIdentifier: String?,
    private val authenticationKey: String?,
    private val pin: String?,
    private val deviceModel: String?,
    private val deviceManufacturer: String?,
    private val operatingSystem: String?,
    private val operatingSystemVersion: String?,
    private val appStore: String?,
    private val appVersion: String?,
    private val formFactor: String?
) : BankRequest() {

    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "Pan" to pan,
                "MobileDeviceIdentifier" to mobileDeviceIdentifier,
                "AuthenticationKey" to authenticationKey,
                "Pin" to pin,
                "DeviceModel" to deviceModel,
                "DeviceManufacturer" to deviceManufacturer,
                "OperatingSystem" to operatingSystem,
                "OperatingSystemVersion" to operatingSystemVersion,
                "AppStore" to appStore,
                "AppVersion" to appVersion,
                "FormFactor" to formFactor))
    }

    override fun getActionName(): String
        = "PinDeviceRegistrationRequest"

    override fun getResponseType(): Class<out JsonPayload>
        = CallbackResult::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("user/PinSetup/RegisterDevice")
}
