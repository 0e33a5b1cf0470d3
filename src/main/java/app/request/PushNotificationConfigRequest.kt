package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.features.FeatureFlag
import app.response.PushNotificationsConfigListResponse
import app.util.FeatureToggles

/**
 * Loads the customer's push notification settings: whether notifications are allowed and each
 * alert's configuration. It reads from the service that PushNotificationSettingsRequest writes to.
 */
class PushNotificationConfigRequest : BankRequest() {

    override fun getUrl(): String {
        return if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_campfire_notification_settings)) {
            EnvironmentConfig.getInstance().buildApiUrl("customernotification/pushnotificationconfig")
        } else {
            EnvironmentConfig.getInstance().buildApiUrl("user/NotificationConfig")
        }
    }

    override fun getActionName(): String = "au.com.brirenix.pushnotificationsarethefuture"

    override fun getResponseType(): Class<out JsonPayload> = PushNotificationsConfigListResponse::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET

    companion object
}
