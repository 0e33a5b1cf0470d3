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
class RepeatingPaymentEligibleAccountsRequest : ActionHandler() {
    /**
     * Constant so the action name is usable without an instance.
     */
    companion object {
        const val actionName = "RepeatingPaymentEligibleAccountsRequest"
    }

    override val actionName: String
        get() = Companion.actionName

    override val responseType: Class<out JsonPayload>
        get() = EligibleAccountsResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    /**
     * No parameters, so every instance requests the same URL.
     */
    override val url: String
        get() = EnvironmentConfig.instance.buildApiUrl("transaction/Accounts")
}
