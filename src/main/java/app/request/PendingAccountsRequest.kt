/*
 * Lists a customer's pending account-opening requests by GET and reads the reply as a
 * PendingAccountsResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PendingAccountsResponse

class PendingAccountsRequest(private val customerGuid: String) : BankRequest() {

    companion object {
    }

    override fun getActionName(): String
        = "QaoPendingAccountsRequest"

    override fun getResponseType(): Class<out JsonPayload>?
        = PendingAccountsResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * The GUID is joined into the path with plain concatenation before buildApiUrl runs and is not
     * URL-encoded.
     */
    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("accountopening/PendingAccounts?CustomerKey=" + customerGuid)
}
