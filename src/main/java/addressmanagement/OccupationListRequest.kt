/*
 * Asks for the occupation list with a POST whose body holds only the auth token, and reads the
 * reply as OccupationsResponse.
 */
package addressmanagement

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.contact.OccupationsResponse
import app.request.BankRequest
import org.json.JSONObject

/**
 * authToken is non-null here, unlike the nullable token that the update requests in this package
 * take.
 */
class OccupationListRequest(private val authToken: String) : BankRequest() {

    override fun getActionName(): String
        = "occupationlist"

    override fun toJson(): JSONObject? {
        return JSONObject(
            mapOf(
                "AuthToken" to authToken
            )
        )
    }

    override fun getResponseType(): Class<out Response2>
        = OccupationsResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String {
        return EnvironmentConfig.instance.buildApiUrl(
            "addressmanagement/Token/OccupationList"
        )
    }

    companion object
}
