/*
 * Defines a GET for the customer's unread notifications whose reply is parsed as a
 * NotificationListResponse; it takes no arguments, so every instance builds the same URL.
 */
package app.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.response.NotificationListResponse

class UnreadNotificationsRequest : BankRequest() {

    companion object {
        private const val ACTION_NAME = "au.com.brirenix.mobile.actions.unreadnotification_response"
    }

    override fun getActionName() = ACTION_NAME
    override fun getResponseType() = NotificationListResponse::class.java
    override fun getMethod() = HttpMethod.GET

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("customernotification/unreadnotifications")
}
