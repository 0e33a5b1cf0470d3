package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PayIdsResponse

class PayIdsEligibleRequest(private var customerGuid: String?) : ActionHandler() {

    override val actionName: String
        get() = Companion.actionName

    override val responseType: Class<out JsonPayload>
        get() = PayIdsResponse::class.java
    override val method: HttpMethod
        get() = HttpMethod.GET

    /**
     * The %s placeholder is filled after buildApiUrl runs; a null customerGuid is written as the
     * text "null".
     */
    override val url: String
        get() = String.format(
                EnvironmentConfig.instance.buildApiUrl("user/PayIdsEligible?customerGuid=%s"), customerGuid)

    /**
     * Kept as a constant so callers can match this action without an instance.
     */
    companion object {
        const val actionName = "au.com.brirenix.mobile.actions.pay_ids_eligible"
    }
}
