package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.NotificationResponse
import org.json.JSONObject

/**
 * Ask the server to obtain the notification content.
 *
 * @param id: the id of the notification.
 * @param source: the source of the request.
 */
class NotificationRequest(
    private var id: String?,
    private var source: String?
) : BankRequest() {

    companion object {}

    /**
     * The id and source are posted in the body rather than the URL. Both are nullable and keep
     * their lowercase key names.
     */
    public override fun toJson(): JSONObject {
        val map: HashMap<String, Any?> =
            hashMapOf(
                "id" to id,
                "source" to source
            )
        return JSONObject(map)
    }

    override fun getActionName(): String {
        return "NotificationRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return NotificationResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("customernotification/notification")
    }
}
