/*
 * Fetches the details of one term loan account with a GET keyed by the account key, and reads the
 * reply as TermLoanDetailResponse.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.TermLoanDetailResponse

/**
 * Requests the details of a term loan account.
 */
class TermLoanDetailsRequest(
    private val accountKey: String) : BankRequest() {

    /**
     * buildApiUrl runs first and the encoded key fills %s afterwards; for example, the key 12/3
     * becomes AccountKey=12%2F3.
     */
    override fun getUrl(): String {
        return String.format(
            EnvironmentConfig.getInstance().buildApiUrl("account/TermLoanDetails?AccountKey=%s"), Uri.encode(accountKey)
        )
    }

    override fun getActionName(): String {
        return "TermLoanDetailsRequest"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return TermLoanDetailResponse::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }

    companion object
}
