/*
 * Describes a bodyless GET to transaction/Accounts, with the reply read as
 * EligibleAccountsResponse. The action name is a companion const, so it can be read without an
 * instance.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.EligibleAccountsResponse

/**
 * Description: Scheduled Eligible Accounts Request Service
 *
 * GET transaction/Accounts
 *
 * [EligibleAccountsResponse]
 *
 */
class RepeatingPaymentEligibleAccountsRequest : BankRequest() {
    companion object {
        const val actionName = "RepeatingPaymentEligibleAccountsRequest"
    }

    override fun getActionName(): String
        = Companion.actionName

    override fun getResponseType(): Class<out JsonPayload>
        = EligibleAccountsResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * The class takes no parameters, so every instance builds the same URL.
     */
    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("transaction/Accounts")
}
