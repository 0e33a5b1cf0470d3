/*
 * POSTs the GUIDs of the given accounts to goals/eligibility and reads the reply as
 * AccountsResult.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AccountsResult
import au.com.brirenix.mobile.domain.objects.Account
import org.json.JSONArray
import org.json.JSONObject

/**
 * Asks which of the accounts can have a new savings goal linked to them.
 */
class GoalsEligibilityRequest(private val accounts: List<Account>) : BankRequest() {

    override fun toJson(): JSONObject {
        // mapNotNull drops accounts with no GUID and keeps the order of the rest, so three
        // accounts with one null GUID send two strings, and an empty list sends "Accounts": [].
        return JSONObject().put("Accounts", JSONArray(accounts.mapNotNull { it.accountGUID }))
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("goals/eligibility")
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.goalseligibilityrequest"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return AccountsResult::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.POST
    }
}
