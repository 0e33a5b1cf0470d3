/*
 * Builds a PUT request that reverifies a PayID, carrying all three GUIDs in the query string with
 * an empty JSON body. A step-up token can be attached through the setter before sending and is
 * exposed through the getStepUpToken override.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PayIdReverificationResponse
import org.json.JSONObject
import payments.IdentifierType

class PayIdReverifyRequest(private val customerGuid: String, private val payIdRevrfnGuid: String, private val payidGuid: String, private val payIdType: IdentifierType) : BankRequest() {
    /**
     * Stays null until setStepUpToken is called, so a request built without it supplies no token.
     */
    private var stepUpTokenValue: String? = null
    override fun getStepUpToken(): String? = stepUpTokenValue
    fun setStepUpToken(token: String?) { stepUpTokenValue = token }

    override fun getActionName(): String
        = ACTION_NAME

    override fun getResponseType(): Class<out JsonPayload>
        = PayIdReverificationResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.PUT

    override fun getUrl(): String
        {
            val format = EnvironmentConfig.getInstance().buildApiUrl("user/payIdReverify?payIdRevrfnGuid=%s&customerGuid=%s&payidGuid=%s")
            // The argument order must match the markers: reverification GUID, then customer GUID,
            // then PayID GUID.
            return String.format(format, *arrayOf(this.payIdRevrfnGuid, this.customerGuid, this.payidGuid))
        }

    override fun toJson(): JSONObject {
        return JSONObject()
    }

    companion object {
        const val ACTION_NAME = "au.com.brirenix.mobile.actions.payidreverify"
    }
}
