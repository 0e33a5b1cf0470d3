/*
 * Supplies the BankRequest overrides for a bodyless GET to account/accountbalancelist, whose reply
 * is read as AccountBalanceListResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AccountBalanceListResponse
import app.ui.ext.limitedFeatureParams

class AccountBalanceListRequest : BankRequest() {

    /**
     * The whole header map comes from limitedFeatureParams(), so this call sends exactly the
     * headers that extension returns.
     */
    override fun getHeaders(): Map<String, String>
        = limitedFeatureParams()

    companion object {
        // A companion const can be read without an instance; getActionName returns this same
        // value.
        const val actionName = "AccountBalanceListRequest"
    }

    override fun getActionName(): String
        = Companion.actionName

    override fun getResponseType(): Class<out JsonPayload>
        = AccountBalanceListResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("account/accountbalancelist")
}
