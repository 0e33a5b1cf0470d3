/*
 * Sends a POST that relinks a mandate to a bank account given by an account key. Both values go in
 * a JSON body, and the reply is read as Result.
 */
package app.mandate

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.request.BankRequest
import org.json.JSONObject
import app.response.Result

class MandateChangeLinkedBankAccountRequest(
    private val mandateGuid: String,
    private val accountKey: String
) : BankRequest() {

    /**
     * The path ends in ByBsbAccount; the PayId variant posts to the same
     * MandateChangeLinkedAccount base path.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateChangeLinkedAccount/ByBsbAccount")

    /**
     * The ids travel in the JSON body, not the URL, so no URL encoding applies to them.
     */
    override fun toJson(): JSONObject =
        JSONObject(
            mapOf(
                "MandateGuid" to mandateGuid,
                "AccountKey" to accountKey
            )
        )

    override fun getActionName(): String = "MandateChangeLinkedBankAccountRequest"
    override fun getResponseType() = Result::class.java
    override fun getMethod() = HttpMethod.POST

    companion object
}
