/*
 * Describes a bodyless GET to cardinsurance/Eligibility, passing the customer and account GUIDs as
 * query parameters, with the reply read as CreditCardTravelInsuranceEligibilityResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CreditCardTravelInsuranceEligibilityResponse

class CreditCardTravelInsuranceEligibilityRequest(private val customerGuid: String?,
                                                  private val accountGuid: String)
    : BankRequest() {

    /**
     * Both values go in through %s without URL encoding. A null customerGuid is formatted as the
     * text null, for example customerGuid=null&accountGuid=abc.
     */
    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl(
                String.format("cardinsurance/Eligibility?customerGuid=%s&accountGuid=%s",
                        customerGuid, accountGuid))

    companion object {
    }

    override fun getActionName(): String
        = "CreditCardTravelInsuranceEligibilityRequest"

    override fun getResponseType(): Class<out JsonPayload>
        = CreditCardTravelInsuranceEligibilityResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET
}
