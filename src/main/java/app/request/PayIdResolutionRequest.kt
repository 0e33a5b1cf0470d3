/*
 * Builds a POST request that resolves a PayID for a payment, sending the identifier, its type and
 * the account key and title in the body; the reply is read as PayIdResolutionResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PayIdResolutionResponse
import org.json.JSONObject
import payments.IdentifierType

class PayIdResolutionRequest(private var paymentGuid: String?, private var payid: String?, private var payidType: IdentifierType?, private var accountKey: String?, private var accountTitle: String?) : BankRequest() {
    companion object {}
    override fun toJson(): JSONObject {
        // The identifier type is sent as its enum constant name; the safe call turns a null type
        // into a null value instead of throwing.
        return JSONObject(mapOf("PaymentGuid" to this.paymentGuid, "Payid" to this.payid, "PayidType" to this.payidType?.name, "AccountKey" to this.accountKey, "AccountTitle" to this.accountTitle))
    }

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.pay_id_resolution"

    override fun getResponseType(): Class<out JsonPayload>
        = PayIdResolutionResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("payment/PayIdResolution")
}
