package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AccountLimits

/**
 * Description: Service for checking if an increase to the limit of a credit card account is eligible
 *
 * GET account/creditlimiteligibility
 *
 * [AccountLimits]
 *
 */
class CreditLimitEligibilityRequest(private val customerKey: String,
                                    private val accountGuid: String) : ActionHandler() {

    /**
     * accountGuid fills the accountKey query parameter. The placeholders are filled after
     * buildApiUrl, and neither value is encoded.
     */
    override val url: String
        get() = String.format(EnvironmentConfig.instance.buildApiUrl("account/creditlimiteligibility?customerKey=%s&accountKey=%s"), customerKey, accountGuid)

    /**
     * Literal name with no companion constant.
     */
    override val actionName: String
        get() = "au.com.brirenix.mobile.actions.credit_limit_eligibility"

    override val responseType: Class<out JsonPayload>
        get() = AccountLimits::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    companion object {
    }
}
