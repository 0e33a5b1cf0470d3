/*
 * Describes a bodyless GET to cardinsurance/policydetail for one customer GUID, with the reply
 * read as CreditCardTravelInsuranceOverseasResponse.
 */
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
class CreditCardTravelInsurancePolicyDetailRequest(private val customerGuid: String) : BankRequest() {
    companion object {
        /**
         * This value matches the wording of the response type rather than this class name or its
         * URL; getActionName returns it.
         */
        const val actionName = "CreditCardTravelInsuranceOverseasRequest"
    }

    override fun getActionName(): String
        = Companion.actionName

    override fun getResponseType(): Class<out Response2>
        = CreditCardTravelInsuranceOverseasResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * customerGuid is inserted by string template without URL encoding, so it is sent exactly as
     * given.
     */
    override fun getUrl(): String
        =
            EnvironmentConfig.instance.buildApiUrl("cardinsurance/policydetail?customerGuid=$customerGuid")
}
