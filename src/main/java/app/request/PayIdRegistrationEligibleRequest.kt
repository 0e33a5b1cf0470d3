/*
 * Asks by GET whether a customer may register a PayID. The customer GUID goes in the query string,
 * and the reply is read as a CustomerEligibilityResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CustomerEligibilityResponse

class PayIdRegistrationEligibleRequest(private var customerGuid: String?) : BankRequest() {

    companion object {
    }

    override fun getActionName(): String = "au.com.brirenix.mobile.actions.pay_id_registration_eligible"

    override fun getResponseType(): Class<out JsonPayload>? = CustomerEligibilityResponse::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET

    override fun getUrl(): String = String.format(EnvironmentConfig.instance.buildApiUrl("user/PayIdRegistrationEligible?customerGuid=%s"), customerGuid)

    /**
     * Returning null means this request carries no step-up token, whatever BankRequest would
     * otherwise supply.
     */
    override fun getStepUpToken(): String? = null

}
