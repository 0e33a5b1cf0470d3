package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PendingAccountsResponse

class PendingAccountsRequest(private val customerGuid: String) : ActionHandler() {

    companion object {
    }

    override val actionName: String
        get() = "QaoPendingAccountsRequest"

    override val responseType: Class<out JsonPayload>?
        get() = PendingAccountsResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    /**
     * customerGuid is concatenated as is, with no encoding. Because it is non-null, it never
     * appears as the text null.
     */
    override val url: String
        get() = EnvironmentConfig.instance.buildApiUrl("accountopening/PendingAccounts?CustomerKey=" + customerGuid)
}
