/*
 * Describes a POST that saves reinvestment instructions for a term deposit account and expects a
 * Result. toJson builds the body: the interest frequency is passed through as given, and the
 * interest type is sent in its toString form.
 */
package app.termdeposit.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.Result
import app.termdeposit.model.InterestType
import org.json.JSONObject

class ReinvestmentInstructionsRequest(
    private val accountGuid: String?,
    private val interestFrequency: String?,
    private val interestTypeDesc: InterestType,
    private val maturityDate: String
) : BankRequest() {

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("TermDeposit/ReinvestmentInstructions")
    }

    override fun getActionName(): String {
        return "ReinvestmentInstructionsRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return Result::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    /**
     * Body keys differ from constructor names: interestFrequency is sent as interestFreqDesc.
     * maturityDate is sent as the caller's string, with no date formatting applied here.
     */
    override fun toJson(): JSONObject {
        return mapOf(
            "accountGuid" to accountGuid,
            "interestFreqDesc" to interestFrequency,
            "interestTypeDesc" to interestTypeDesc.toString(),
            "maturityDate" to maturityDate
        ).let { JSONObject(it) }
    }
}
