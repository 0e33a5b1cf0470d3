package app.request

import accounts.HttpMethod
import app.auth.AuthenticationResponse
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.ui.ext.limitedFeatureParams
import org.json.JSONObject

/**
 * Open so subclasses can reuse this call. Its reply is parsed as AuthenticationResponse, not a
 * plain Result.
 */
open class ForcedResetSecureCodeRequest(private val transactionData: String?, private val newSecureCode: String?) : ActionHandler() {

    companion object {
    }

    override val actionName: String
        get() = "ForcedResetSecureCodeRequest"

    override val responseType: Class<out JsonPayload>?
        get() = AuthenticationResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.POST

    override val url: String
        get() = EnvironmentConfig.instance.buildApiUrl("session/newpassword")

    override fun toJson(): JSONObject  {
        return JSONObject(
            mapOf(
                "TransactionData" to transactionData,
                "NewSecureCode" to newSecureCode
            )
        )
    }

    /**
     * Headers are whatever limitedFeatureParams builds from this request, and are computed again
     * on each read.
     */
    override val headers: Map<String, String>
        get() {
            return limitedFeatureParams(this)
        }

}
