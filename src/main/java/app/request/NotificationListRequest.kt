/*
 * Requests the customer's notifications with a GET to a fixed endpoint and parses the reply as
 * NotificationListResponse. It takes no arguments and sends no body, so every instance yields the
 * same request.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.NotificationListResponse

/**
 * Obtain all the notifications.
 */
class NotificationListRequest : BankRequest() {

    companion object {}
    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.notification_list_response"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return NotificationListResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("customernotification/notifications")
    }
}
