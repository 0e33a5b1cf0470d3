/*
 * Describes a POST that fetches one customer's accounts eligible for opening a term deposit and
 * parses the reply into AccountList. The customer ID travels in the JSON body under CustomerId,
 * not in the URL.
 */
package app.termdeposit.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.term.AccountList
import org.json.JSONObject

class QaoTdEligibleAccountsRequest(private val customerId: String) : BankRequest() {

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("accountopening/TermDepositEligibleAccounts")
    }

    override fun getActionName(): String {
        return "QaoTdEligibleAccountsRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return AccountList::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun toJson(): JSONObject {
        return mapOf("CustomerId" to customerId).let { JSONObject(it) }
    }
}
