/*
 * Describes a bodyless GET to user/PayIdsEligible for one customer GUID, with the reply read as
 * PayIdsResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PayIdsResponse

class PayIdsEligibleRequest(private var customerGuid: String?) : BankRequest() {

    override fun getActionName(): String
        = Companion.actionName

    override fun getResponseType(): Class<out JsonPayload>
        = PayIdsResponse::class.java
    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * The %s is filled in after buildApiUrl returns the full URL. A null customerGuid becomes the
     * text null in the query.
     */
    override fun getUrl(): String
        = String.format(
                EnvironmentConfig.instance.buildApiUrl("user/PayIdsEligible?customerGuid=%s"), customerGuid)

    companion object {
        const val actionName = "au.com.brirenix.mobile.actions.pay_ids_eligible"
    }
}
