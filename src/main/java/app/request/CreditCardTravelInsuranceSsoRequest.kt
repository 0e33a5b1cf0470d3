/*
 * Builds a POST to cardinsurance/SSO whose JSON body carries the customer GUID, the account GUID
 * and the chosen policy action, with the reply read as LaunchUrlResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.LaunchUrlResponse
import org.json.JSONObject

class CreditCardTravelInsuranceSsoRequest(private val customerGuid: String,
                                          private val accountGuid: String,
                                          private val policyAction: ServiceAction)
    : BankRequest() {

    /**
     * No GUID goes into the URL; all three values travel only in this body.
     */
    override fun toJson(): JSONObject {
        return JSONObject(
                mapOf(
                        "CustomerGuid" to customerGuid,
                        "AccountGuid" to accountGuid,
                        "PolicyAction" to policyAction.toString()
                )
        )
    }

    companion object {}
    override fun getActionName(): String
        = "CreditCardTravelInsuranceSSOUrlRequest"

    override fun getResponseType(): Class<out Response2>
        = LaunchUrlResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("cardinsurance/SSO")
}
