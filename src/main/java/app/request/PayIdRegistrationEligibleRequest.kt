package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CustomerEligibilityResponse

class PayIdRegistrationEligibleRequest(private var customerGuid: String?) : ActionHandler() {

    companion object {
    }

    override val actionName: String get() = "au.com.brirenix.mobile.actions.pay_id_registration_eligible"

    override val responseType: Class<out JsonPayload>? get() = CustomerEligibilityResponse::class.java

    override val method: HttpMethod get() = HttpMethod.GET

    /**
     * A null customerGuid is formatted into the query as the text null.
     */
    override val url: String get() = String.format(EnvironmentConfig.instance.buildApiUrl("user/PayIdRegistrationEligible?customerGuid=%s"), customerGuid)

    /**
     * Overridden to null so this eligibility check never carries a step-up token.
     */
    override val stepUpToken: String? get() = null

}
