/*
 * Sends the user's push notification settings to the server by POST: the overall on/off switch,
 * plus the full configuration when there is one. The body has the same shape on either endpoint,
 * and the reply is parsed as Result.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.features.FeatureFlag
import app.response.Result
import app.util.FeatureToggles
import au.com.brirenix.mobile.domain.objects.PushNotificationsConfig
import org.json.JSONArray
import org.json.JSONObject

/**
 * Modify push notification service.
 *
 * @param overallAlertEnabled: the switch status
 * @param notificationConfig: the complete push notification settings
 */
class PushNotificationSettingsRequest(
    private val overallAlertEnabled: Boolean,
    private val notificationConfig: PushNotificationsConfig?
) : BankRequest() {

    companion object {}

    /**
     * Wraps the single config JSON in an array. With no config the array is empty rather than
     * missing, so notificationConfigs is always present in the body.
     */
    private fun buildNotificationConfigs(): JSONArray {
        val notificationConfigs: JSONArray = JSONArray()

        if (null != notificationConfig) {
            notificationConfigs.put(notificationConfig.getNotificationConfigJson())
        }

        return notificationConfigs
    }

    override fun getUrl(): String {
        // The feature_campfire_notification_settings flag is read on every call, so changing it
        // changes the endpoint of later getUrl calls without building a new request.
        return if (FeatureToggles.getInstance()
                .isEnabled(
                    FeatureFlag.feature_campfire_notification_settings
                )
        ) {
            EnvironmentConfig.getInstance()
                .buildApiUrl("customernotification/pushnotificationconfig")
        } else {
            EnvironmentConfig.getInstance()
                .buildApiUrl("user/NotificationConfig")
        }
    }

    /**
     * For example, overallAlertEnabled true with a null config gives
     * {"isOverallAlertEnabled":true,"notificationConfigs":[]}.
     */
    public override fun toJson(): JSONObject {
        val params: HashMap<String, Any?> = HashMap<String, Any?>()
        params.put("isOverallAlertEnabled", overallAlertEnabled)
        params.put("notificationConfigs", buildNotificationConfigs())
        return JSONObject(params)
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.idemandapush"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return Result::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }
}
