package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CustomerProfile
import app.ui.ext.limitedFeatureParams

/**
 * User Summary - loads the signed-in customer's profile (accounts, balances, privileges and 2FA
 * details) that the app keeps in UserContext after login and refreshes after a change.
 */
class UserSummaryRequest : BankRequest() {

    override fun getHeaders(): Map<String, String> {
        return limitedFeatureParams()
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("user/UserSummary")
    }

    override fun getActionName(): String {
        return REQUEST_NAME
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return CustomerProfile::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }

    companion object {
        const val REQUEST_NAME = "UserSummaryRequest"
    }
}
