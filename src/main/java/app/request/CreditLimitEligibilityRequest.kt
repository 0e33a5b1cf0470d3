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
                                    private val accountGuid: String) : BankRequest() {

    /**
     * accountGuid fills the accountKey query parameter. The placeholders are filled after
     * buildApiUrl, and neither value is encoded.
     */
    override fun getUrl(): String
        = String.format(EnvironmentConfig.instance.buildApiUrl("account/creditlimiteligibility?customerKey=%s&accountKey=%s"), customerKey, accountGuid)

    /**
     * Literal name with no companion constant.
     */
    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.credit_limit_eligibility"

    override fun getResponseType(): Class<out JsonPayload>
        = AccountLimits::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    companion object {
    }
}
