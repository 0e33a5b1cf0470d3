/*
 * Builds the POST that authenticates a card number with a secure code, optionally carrying
 * transaction data, and reads the reply as AuthenticationResponse. All three values are fixed at
 * construction; getUrl picks the plain or next-token endpoint from whether transactionData is null
 * or empty, and toJson sends all three.
 */
package app.auth

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.ui.ext.limitedFeatureParams
import org.json.JSONObject

open class AuthenticationRequest : BankRequest {

    private val pan: String
    private val secureCode: String
    private val transactionData: String?

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.AuthenticationRequest"

    override fun getUrl(): String
        {
            // Transaction data selects the next-token endpoint.
            val str: String = if (this.transactionData.isNullOrEmpty()) "session/authenticate" else "session/authenticateWithNextToken"
            return EnvironmentConfig.getInstance().buildApiUrl(str)
        }

    constructor(pan: String, secureCode: String, transactionData: String?) : super() {
        this.pan = pan
        this.secureCode = secureCode
        this.transactionData = transactionData
    }

    override fun getResponseType(): Class<out JsonPayload>?
        = AuthenticationResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    /**
     * An empty transactionData is still put into the body, even though getUrl then picks the plain
     * endpoint.
     */
    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "Pan" to pan,
                "SecureCode" to secureCode,
                "TransactionData" to transactionData))
    }

    override fun getHeaders(): Map<String, String>
        = limitedFeatureParams()

    /**
     * Returns null, so no step-up token is supplied with this request.
     */
    override fun getStepUpToken(): String?
        = null

    companion object Factory
}
