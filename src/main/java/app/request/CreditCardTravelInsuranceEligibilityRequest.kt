package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CreditCardTravelInsuranceEligibilityResponse

class CreditCardTravelInsuranceEligibilityRequest(private val customerGuid: String?,
                                                  private val accountGuid: String)
    : ActionHandler() {

    /**
     * The query is formatted before buildApiUrl. Neither id is encoded, and a null customerGuid
     * appears as "null".
     */
    override val url: String
        get() = EnvironmentConfig.instance.buildApiUrl(
                String.format("cardinsurance/Eligibility?customerGuid=%s&accountGuid=%s",
                        customerGuid, accountGuid))

    companion object {
    }

    /**
     * The name is a literal here, so no companion constant exposes it.
     */
    override val actionName: String
        get() = "CreditCardTravelInsuranceEligibilityRequest"

    override val responseType: Class<out JsonPayload>
        get() = CreditCardTravelInsuranceEligibilityResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET
}
