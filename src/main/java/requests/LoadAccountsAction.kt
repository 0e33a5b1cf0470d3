/*
 * Builds a GET for the loan accounts of one home-loan application, naming it by its key in the
 * query string. The reply is parsed as an AccountListResponse.
 */
package requests

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.onboarding.AccountListResponse
import app.request.BankRequest

/**
 * Requests the loan accounts of a home-loan application with their set-up status.
 */
class LoadAccountsAction(private val applicationKey: String) : BankRequest() {

    override fun getUrl(): String {
        // Uri.encode escapes reserved characters in the key, so a key of "a b&c" is sent as
        // "a%20b%26c" and cannot add a query parameter.
        return EnvironmentConfig.getInstance().buildApiUrl(
            String.format("homeLoanOnboarding/Accounts?applicationKey=%s", Uri.encode(applicationKey)))
    }

    override fun getActionName(): String {
        return "HomeLoanOnboardingAccountListRequest"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return AccountListResponse::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }
}
