package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.EStatementAccountsResponse
import org.json.JSONObject

/**
 * RESTful API request to get the accounts linked to the user.
 */
class EStatementAccountListRequest(
    private val returnEligibleBusinessAccounts: Boolean
) :
    BankRequest() {

    companion object {}

    /**
     * Builds the URL with the eligible business accounts query parameter.
     * @return URL is "accountstatements/estatementaccountlist?returneligiblebusinessaccounts=true or false"
     */
    override fun getUrl(): String {
        // The string template renders the Boolean as "true" or "false". For example, false gives
        // "returneligiblebusinessaccounts=false".
        val URL = "accountstatements/estatementaccountlist?" +
                "returneligiblebusinessaccounts=$returnEligibleBusinessAccounts"
        return EnvironmentConfig.getInstance().buildApiUrl(URL)
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.AccountFenteTixListRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return EStatementAccountsResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    /**
     * The body is empty, since the only input travels in the query string.
     */
    public override fun toJson(): JSONObject {
        return JSONObject()
    }
}
