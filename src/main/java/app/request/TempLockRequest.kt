/*
 * Shared base for temporary card lock requests: it fixes the POST method, the action name, the
 * CardStatusResponse type and a body holding only the card's access key. getUrl is left to
 * subclasses such as AddTempLockRequest, which choose the endpoint.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.response.CardStatusResponse
import org.json.JSONObject

/**
 * Locks the card temporarily.
 *
 * @param accessKey: the access key of the card
 */
abstract class TempLockRequest(private var accessKey: String) : BankRequest() {

    companion object

    public override fun toJson(): JSONObject {
        val map: Map<String, Any?> =
            mapOf(
                "AccessKey" to accessKey
            )
        return JSONObject(map)
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.temp_lock"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return CardStatusResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }
}
