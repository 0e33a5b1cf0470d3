/*
 * Builds a PUT to payid/PayIdName whose body identifies the PayID by its GUID and gives its new
 * name, with the reply read as Result.
 */
package app.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject

class UpdatePayIdNameRequest(private val payIdName: String?,
                             private val payIdGuid: String?) : BankRequest() {

    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "PayIdName" to payIdName,
                "PayIdGuid" to payIdGuid)
        )
    }

    override fun getActionName(): String
        = "UpdatePayIdNameRequest"

    /**
     * The return type is narrowed to Class<Result>. Kotlin accepts this as an override because the
     * return type is covariant.
     */
    override fun getResponseType(): Class<Result>
        = Result::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.PUT

    companion object {}
    /**
     * The path has no placeholders, so both values travel only in the body.
     */
    override fun getUrl(): String
        = String.format(EnvironmentConfig.instance.buildApiUrl("payid/PayIdName"))
}
