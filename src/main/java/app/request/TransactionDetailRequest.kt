/*
 * Fetches one transaction of one account with a GET keyed by the account guid and the transaction
 * key, and reads it as TransactionDetails.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.TransactionDetails

/**
 * Requests the details of a single transaction of an account.
 */
class TransactionDetailRequest(private val accountGuid: String,
                               private val transactionKey: String) : BankRequest() {
    /**
     * Here the query is formatted before buildApiUrl and each value is encoded, so a key such as
     * a&b is sent as a%26b and cannot split the query.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl(String.format(
            "account/transactiondetail?accountGuid=%s&transactionKey=%s",
            Uri.encode(accountGuid), Uri.encode(transactionKey)))
    }

    override fun getActionName(): String {
        return Companion.actionName
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return TransactionDetails::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }

    companion object {
        const val actionName = "TransactionDetailRequest"
    }
}
