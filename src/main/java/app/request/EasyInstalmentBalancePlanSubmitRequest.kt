package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Result
import java.math.BigDecimal
import org.json.JSONObject

class EasyInstalmentBalancePlanSubmitRequest(private val accountGuid: String, private val promoCode: String, private val nickName: String,
                                             private val principal: BigDecimal, private val monthlyRepayment: BigDecimal)
    : ActionHandler() {

    companion object {
        /**
         * Kept as a constant so the action name is available without building a request.
         */
        const val REQUEST_NAME = "EasyInstalmentBalancePlanSubmitPlanRequest"
    }

    override val actionName: String
        get() = REQUEST_NAME

    override val responseType: Class<out JsonPayload>?
        get() = Result::class.java

    override val method: HttpMethod
        get() = HttpMethod.POST

    override val url: String
        get() = EnvironmentConfig.instance.buildApiUrl("offers/submit/instalmentbalanceplan")

    override fun toJson(): JSONObject {
        return JSONObject(
            mapOf(
                "AccountGuid" to accountGuid,
                "PromoCode" to promoCode,
                "NickName" to nickName,
                "Principal" to principal.toDouble(),
                "MonthlyRepayment" to monthlyRepayment.toDouble()
            )
        )
    }
}
