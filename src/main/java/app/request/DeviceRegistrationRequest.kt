package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CallbackResult
import org.json.JSONObject

/**
 * Registers to Push Notification Service in the server.
 *  @param mobileDeviceIdentifier: the unique identifier of the device
 *  @param mobileModelNumber: the name of the phone model
 *  @param mobileManufacturer: the maker of the phone model
 *  @param pushRegistrationKey: the push service registration key
 *  @param serviceProvider: telecommunication service used in the device
 *  @param appVersion: the version of the application
 *  @param isPushEnabled: status of push notification service in the phone
 *  @param appInstalledDate: the day when the app is installed on the phone
 *  @param lastUsedDate: the last day when user accessed the app through the phone
 *
 */
class DeviceRegistrationRequest(
    private val mobileDeviceIdentifier: String?,
    private val mobileModelNumber: String?,
    private val mobileManufacturer: String?,
    private val pushRegistrationKey: String?,
    private val serviceProvider: String?,
    private val appVersion: String?,
    private val isPushEnabled: Boolean?,
    private val appInstalledDate: String?,
    private val lastUsedDate: String?
) : BankRequest() {

    companion object

    /**
     * The keys are capitalised names, and every field is included whether null or not. The dates
     * arrive as preformatted strings and pass through unchanged. IsPushEnabled may be null as well
     * as true or false.
     */
    public override fun toJson(): JSONObject {
        val map =
            hashMapOf(
                "MobileDeviceIdentifier" to mobileDeviceIdentifier,
                "MobileModelNumber" to mobileModelNumber,
                "MobileManufacturer" to mobileManufacturer,
                "PushRegistrationKey" to pushRegistrationKey,
                "ServiceProvider" to serviceProvider,
                "AppVersion" to appVersion,
                "IsPushEnabled" to isPushEnabled,
                "AppInstalledDate" to appInstalledDate,
                "LastUsedDate" to lastUsedDate
            )
        return JSONObject(map)
    }

    override fun getActionName(): String {
        return "EasyAlertRegisterDeviceRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return CallbackResult::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance()
            .buildApiUrl("user/NotificationRegistration")
    }
}
