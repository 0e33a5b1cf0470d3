/*
 * Describes a POST that submits the end-of-term choice for a term deposit account and expects a
 * Result. The URL carries no query parameters, so the account is identified only by the body built
 * in toJson.
 */
package app.termdeposit.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.Result
import app.termdeposit.model.MaturityInstruction
import org.json.JSONObject

class EndOfTermRequest(
    private val accountGuid: String?,
    private val endOfTermAction: MaturityInstruction,
    private val withdrawalAmount: Int? = null,
    private val transferInterest: Boolean
) : BankRequest() {

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("TermDeposit/EndOfTerm")
    }

    override fun getActionName(): String {
        return "EndOfTermRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return Result::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    /**
     * The maturity instruction is sent in its toString form, and withdrawalAmount is null when the
     * caller omits it. These keys are camel case, unlike the capitalised CustomerId key of the
     * eligible-accounts request.
     */
    override fun toJson(): JSONObject {
        return mapOf(
            "accountGuid" to accountGuid,
            "endOfTermAction" to endOfTermAction.toString(),
            "withdrawalAmount" to withdrawalAmount,
            "transferInterest" to transferInterest
        ).let { JSONObject(it) }
    }
}
