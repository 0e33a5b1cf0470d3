/*
 * Posts transaction data and a new secure code to the session new-password endpoint and parses the
 * reply as an AuthenticationResponse. Its headers come only from limitedFeatureParams.
 */
package app.request

import accounts.HttpMethod
import app.auth.AuthenticationResponse
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.ui.ext.limitedFeatureParams
import org.json.JSONObject

open class ForcedResetSecureCodeRequest(private val transactionData: String?, private val newSecureCode: String?) : BankRequest() {

    companion object {
    }

    override fun getActionName(): String
        = "ForcedResetSecureCodeRequest"

    override fun getResponseType(): Class<out JsonPayload>?
        = AuthenticationResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("session/newpassword")

    /**
     * The body has just two keys, named exactly as the server reads them; both values are passed
     * through as they are, including when either is null.
     */
    override fun toJson(): JSONObject  {
        return JSONObject(
            mapOf(
                "TransactionData" to transactionData,
                "NewSecureCode" to newSecureCode
            )
        )
    }

    override fun getHeaders(): Map<String, String>
        {
            // No super call is made here, so the headers are exactly the limited-feature map and
            // nothing supplied by BankRequest is merged in.
            return limitedFeatureParams()
        }

}
