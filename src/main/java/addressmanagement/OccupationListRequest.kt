package addressmanagement

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.contact.OccupationsResponse
import app.request.BankRequest
import org.json.JSONObject

class OccupationListRequest(private val authToken: String) : BankRequest() {

    override val actionName: String
        get() = "occupationlist"

    /**
     * The list endpoint takes the token in a POST body rather than as a GET query.
     */
    override fun toJson(): JSONObject? {
        return JSONObject(
            mapOf(
                "AuthToken" to authToken
            )
        )
    }

    override val responseType: Class<out Response2>
        get() = OccupationsResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.POST

    override fun getUrl(): String {
        return EnvironmentConfig.instance.buildApiUrl(
            "addressmanagement/Token/OccupationList"
        )
    }

    companion object
}
