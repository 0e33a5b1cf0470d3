package app.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.base.JsonPayload
import app.response.JalroTixPushAccountResponse
import org.json.JSONObject

/**
 * Pushes a card token to the given digital wallet token requestor.
 *
 * @param tokenRequestorId: the id of the token requestor
 * @param accessKey: the access key of the card
 */
open class PushTokenRequest(
    private var tokenRequestorId: String?,
    private var accessKey: String?
) : BankRequest() {

    companion object

    /**
     * Both fields are sent under the capitalised keys TokenRequestorId and AccessKey. Either may
     * be null, since the constructor accepts nulls.
     */
    public override fun toJson(): JSONObject {
        val map: HashMap<String, Any?> =
            hashMapOf(
                "TokenRequestorId" to tokenRequestorId,
                "AccessKey" to accessKey
            )
        return JSONObject(map)
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.card_connections_push_account"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return JalroTixPushAccountResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    /**
     * The token requestor and the card are identified only by the POST body, not by the URL.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.getInstance()
            .buildApiUrl("cardmanagement/Token/PushToken")
    }
}
