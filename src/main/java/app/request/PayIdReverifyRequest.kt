package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PayIdReverificationResponse
import org.json.JSONObject
import payments.IdentifierType

class PayIdReverifyRequest(private val customerGuid: String, private val payIdRevrfnGuid: String, private val payidGuid: String, private val payIdType: IdentifierType) : BankRequest() {
    /**
     * Starts as null and is mutable, so a step-up token can be set on this request before it is
     * sent.
     */
    override var stepUpToken: String? = null

    override val actionName: String
        get() = ACTION_NAME

    override val responseType: Class<out JsonPayload>
        get() = PayIdReverificationResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.PUT

    override val url: String
        get() {
            // The %s slots are filled in order: payIdRevrfnGuid, customerGuid, then payidGuid. The
            // argument order must match the template.
            val format = EnvironmentConfig.getInstance().buildApiUrl("user/payIdReverify?payIdRevrfnGuid=%s&customerGuid=%s&payidGuid=%s")
            return String.format(format, *arrayOf(this.payIdRevrfnGuid, this.customerGuid, this.payidGuid))
        }

    override fun toJson(): JSONObject {
        // The PUT sends an empty body because every identifier is carried in the URL.
        return JSONObject()
    }

    companion object {
        val ACTION_NAME = "au.com.brirenix.mobile.actions.payidreverify"
    }
}
