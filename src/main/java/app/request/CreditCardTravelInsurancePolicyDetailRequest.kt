package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.CreditCardTravelInsuranceOverseasResponse

/**
 * Fetches the credit card travel insurance policy detail for a customer.
 *
 * GET cardinsurance/policydetail
 */
class CreditCardTravelInsurancePolicyDetailRequest(private val customerGuid: String) : ActionHandler() {
    /**
     * This action name and response type are used for the policydetail endpoint.
     */
    companion object {
        const val actionName = "CreditCardTravelInsuranceOverseasRequest"
    }

    override val actionName: String
        get() = Companion.actionName

    override val responseType: Class<out Response2>
        get() = CreditCardTravelInsuranceOverseasResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    /**
     * customerGuid is interpolated into the query without encoding.
     */
    override val url: String
        get() =
            EnvironmentConfig.instance.buildApiUrl("cardinsurance/policydetail?customerGuid=$customerGuid")
}
