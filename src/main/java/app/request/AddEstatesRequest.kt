/*
 * Builds the JSON body for a POST to accountstatements/EStatementAccountAdd, with the reply read
 * as Result. Each given account goes into either OptInAccounts or OptOutAccounts according to its
 * isOptedIn flag. The arrays are sent together with the e-mail address and the UpdateEmail flag.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONArray
import org.json.JSONObject
import payments.AccountFenteTixDetail

/**
 * Submits the accounts opted in to and out of e-statements, along with the e-mail address.
 */
class AddEstatesRequest(private val email: String,
                        private val updateEmail: Boolean,
                        private val accounts: List<AccountFenteTixDetail>?) : BankRequest() {

    override fun toJson(): JSONObject {
        val optedInEntries = mutableListOf<JSONObject>()
        val optedOutEntries = mutableListOf<JSONObject>()

        // If accounts is null, both lists stay empty, so the body still carries OptInAccounts and
        // OptOutAccounts as empty arrays rather than leaving them out.
        if (accounts != null) {
            for (account in accounts) {
                // For example, three accounts flagged true, false and true give two OptInAccounts
                // entries and one OptOutAccounts entry, each kept in input order.
                val list = if (account.isOptedIn) optedInEntries else optedOutEntries
                // If account.account is null, both AccountKey and AccountSystemCode are given null
                // values for that entry.
                list.add(JSONObject(mapOf(
                        "AccountKey" to account.account?.accountKey,
                        "AccountSystemCode" to account.account?.systemCode)
                ))
            }
        }

        return JSONObject(mapOf(
                "Email" to email,
                "UpdateEmail" to updateEmail,
                "OptInAccounts" to JSONArray(optedInEntries),
                "OptOutAccounts" to JSONArray(optedOutEntries))
        )
    }

    companion object {}
    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.addestates"

    override fun getResponseType(): Class<out JsonPayload>
        = Result::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("accountstatements/EStatementAccountAdd")
}
