/*
 * Builds a POST request that closes a credit card account, sending both GUIDs in the body and
 * expecting a Result reply.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject

class CreditCardClosureRequest constructor(private val customerGuid: String?, private val accountGuid: String?) : BankRequest() {
    public override fun toJson(): JSONObject {
        // ClosureReason is the fixed value MOBILE on every call; only the two GUIDs vary.
        return JSONObject(mapOf("CustomerGuid" to this.customerGuid, "AccountGuid" to this.accountGuid, "ClosureReason" to "MOBILE"))
    }

    public override fun getActionName(): String
        = "CreditCardClosureRequest"

    override fun getResponseType(): Class<out Response2>
        = Result::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("account/CreditCardClosure")

    companion object
}
