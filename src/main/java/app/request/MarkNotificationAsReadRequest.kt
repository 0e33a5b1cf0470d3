/*
 * Builds a POST to customernotification/markasread whose body lists the alerts to mark; the reply
 * is read as a plain Result.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Result
import au.com.brirenix.mobile.domain.objects.NotificationAlert
import org.json.JSONArray
import org.json.JSONObject

/**
 * Marks the given notifications as read: each one by its id and source, as NotificationRequest
 * names a notification.
 */
class MarkNotificationAsReadRequest(private val alerts: List<NotificationAlert>) : BankRequest() {

    override fun toJson(): JSONObject {
        val notifications = JSONArray()
        // One object per alert, in list order; a duplicate alert is sent twice, and an empty list
        // sends an empty notifications array.
        alerts.forEach {
            notifications.put(JSONObject(mapOf("id" to it.id, "source" to it.source)))
        }
        // The array sits under the lowercase key notifications, the only top-level key of the
        // body.
        return JSONObject(mapOf("notifications" to notifications))
    }

    override fun getActionName(): String = "MarkNotificationAsReadRequest"

    override fun getResponseType(): Class<out JsonPayload> = Result::class.java

    override fun getMethod(): HttpMethod = HttpMethod.POST

    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildApiUrl("customernotification/markasread")

    companion object
}
