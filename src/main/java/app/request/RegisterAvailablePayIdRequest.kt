/*
 * Builds a POST to user/RegisterAvailablePayId with the reply read as PayIdInfoResponse. The body
 * carries the PayID value, its type, its display name and the account key. The customer GUID goes
 * only into the query string.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PayIdInfoResponse
import org.json.JSONObject
import payments.IdentifierType

class RegisterAvailablePayIdRequest(private var customerGuid: String,
                                    private var payIdType: IdentifierType,
                                    private var payIdName: String,
                                    private var accountKey: String,
                                    private var payId: String) : BankRequest() {

    /**
     * This starts as null and nothing in this class assigns it, so getStepUpToken here returns
     * null.
     */
    private var authToken: String? = null

    override fun toJson(): JSONObject {
        // PayidType is sent as the enum constant's declared name through .name, not its
        // toString(). customerGuid is left out of this map on purpose, because it travels in the
        // URL.
        val pairs = hashMapOf(
                "Payid" to payId,
                "PayidType" to payIdType.name,
                "PayidName" to payIdName,
                "AccountKey" to accountKey
        )
        return JSONObject(pairs)
    }

    override fun getStepUpToken(): String?
        = authToken

    override fun getActionName(): String
        = Companion.actionName

    override fun getResponseType(): Class<out JsonPayload>
        = PayIdInfoResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    /**
     * The %s is filled in after buildApiUrl builds the full URL.
     */
    override fun getUrl(): String
        = String.format(
                EnvironmentConfig.instance.buildApiUrl("user/RegisterAvailablePayId?customerGuid=%s"), customerGuid)

    companion object {
        const val actionName = "au.com.brirenix.mobile.actions.register_available_pay_id"
    }
}
