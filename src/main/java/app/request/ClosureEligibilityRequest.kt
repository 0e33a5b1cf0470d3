/*
 * Asks the server by POST whether an account, identified by its GUID and product code, can be
 * closed. The body carries both identifiers plus a fixed sales channel, and the reply is parsed as
 * AccountBalanceResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.AccountBalanceResponse
import org.json.JSONObject

class ClosureEligibilityRequest(
    private val accountGuid: String,
    private val productCode: String
) : BankRequest() {

    companion object

    public override fun toJson(): JSONObject {
        // All three values are non-null Strings, so every key is always present in the JSON body.
        return JSONObject(
            hashMapOf(
                "accountGuid" to accountGuid,
                "productCode" to productCode,
                "salesChannel" to "DIGICHL"
            )
        )
    }

    override fun getActionName(): String {
        return "QacCheckClosureEligibilityRequest"
    }

    override fun getResponseType(): Class<out Response2> {
        return AccountBalanceResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance()
            .buildApiUrl("accountmanagement/ClosureEligibility")
    }
}
