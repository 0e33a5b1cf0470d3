package app.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject

/**
 * PUT with both the name and the GUID in the body; the URL carries no parameters.
 */
class UpdatePayIdNameRequest(private val payIdName: String?,
                             private val payIdGuid: String?) : ActionHandler() {

    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "PayIdName" to payIdName,
                "PayIdGuid" to payIdGuid)
        )
    }

    override val actionName: String
        get() = "UpdatePayIdNameRequest"

    /**
     * Narrowed to Class<Result> rather than a wildcard type.
     */
    override val responseType: Class<Result>
        get() = Result::class.java

    override val method: HttpMethod
        get() = HttpMethod.PUT

    companion object
    override val url: String
        get() = String.format(EnvironmentConfig.instance.buildApiUrl("payid/PayIdName"))
}
