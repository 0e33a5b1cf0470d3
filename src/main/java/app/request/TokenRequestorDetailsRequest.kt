/*
 * Fetches the details of one digital wallet token requestor by POST, sending its id in the JSON
 * body to a fixed endpoint. The reply is parsed as JalroTixRequestorDetailsResponse, and the class
 * is open for subclassing.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.JalroTixRequestorDetailsResponse
import org.json.JSONObject

/**
 * Get the details of a digital wallet token requestor.
 *
 * @param tokenRequestorId: the id of the token requestor
 */
open class TokenRequestorDetailsRequest(
    private var tokenRequestorId: String?
) : BankRequest() {

    companion object

    public override fun toJson(): JSONObject {
        // tokenRequestorId is nullable, so the map can hold a null value under TokenRequestorId,
        // and that value is what JSONObject receives.
        val map = mapOf(
            "TokenRequestorId" to tokenRequestorId
        )
        return JSONObject(map)
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.card_connections_token_requestor_details"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return JalroTixRequestorDetailsResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance()
            .buildApiUrl("cardmanagement/Token/RequestorDetails")
    }
}
