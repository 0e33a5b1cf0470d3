package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AccountBalanceListResponse
import app.ui.ext.limitedFeatureParams

class AccountBalanceListRequest : ActionHandler() {

    /**
     * The getter runs each time headers is read, so limitedFeatureParams() is called afresh rather
     * than cached.
     */
    override val headers: Map<String, String>
        get() = limitedFeatureParams()

    /**
     * Compile-time constant so the name can be referenced without building a request.
     */
    companion object {
        const val actionName = "AccountBalanceListRequest"
    }

    override val actionName: String
        get() = Companion.actionName

    override val responseType: Class<out JsonPayload>
        get() = AccountBalanceListResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    override val url: String
        get() = EnvironmentConfig.instance.buildApiUrl("account/accountbalancelist")
}
