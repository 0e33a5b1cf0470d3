/*
 * Builds a POST to transaction/RepeatingPayments whose body lists the account keys to look up,
 * with the reply read as AccountErrorResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AccountErrorResponse
import org.json.JSONObject

/**
 * Description: Scheduled Payment History Request Service
 *
 * POST transaction/RepeatingPayments
 *
 * [AccountErrorResponse]
 *
 * @property accountKeys List of String of Account Key
 *
 */
class RepeatingPaymentStatementRequest(private var accountKeys: List<String>)
    : BankRequest() {
    companion object {
        const val actionName = "RepeatingPaymentStatementRequest"
    }

    /**
     * JSONObject wraps the list as a JSON array, so keys k1 and k2 are sent as AccountKeys:
     * ["k1","k2"]. An empty list still sends AccountKeys as an empty array.
     */
    override fun toJson(): JSONObject {
        return JSONObject(mapOf(
                "AccountKeys" to accountKeys)
        )
    }

    override fun getActionName(): String
        = Companion.actionName

    override fun getResponseType(): Class<out JsonPayload>
        = AccountErrorResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("transaction/RepeatingPayments")
}
