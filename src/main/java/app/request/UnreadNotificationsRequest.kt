package app.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.response.NotificationListResponse

/**
 * Takes no arguments, so every instance builds the same GET URL with no body.
 */
class UnreadNotificationsRequest : BankRequest() {

    companion object {
        private const val ACTION_NAME = "au.com.brirenix.mobile.actions.unreadnotification_response"
    }

    override val actionName = ACTION_NAME
    override val responseType = NotificationListResponse::class.java
    override val method = HttpMethod.GET

    override val url: String
        get() = EnvironmentConfig.getInstance().buildApiUrl("customernotification/unreadnotifications")
}
