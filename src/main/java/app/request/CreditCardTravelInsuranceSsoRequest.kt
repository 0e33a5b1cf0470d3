package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.LaunchUrlResponse
import org.json.JSONObject

/**
 * POST with both GUIDs and the action in the body.
 */
class CreditCardTravelInsuranceSsoRequest(private val customerGuid: String,
                                          private val accountGuid: String,
                                          private val policyAction: ServiceAction)
    : ActionHandler() {

    /**
     * PolicyAction carries policyAction.toString(), so the sent value follows whatever
     * ServiceAction's toString returns.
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

    companion object

    override val actionName: String
        get() = "CreditCardTravelInsuranceSSOUrlRequest"

    override val responseType: Class<out Response2>
        get() = LaunchUrlResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.POST

    override val url: String
        get() = EnvironmentConfig.instance.buildApiUrl("cardinsurance/SSO")
}
