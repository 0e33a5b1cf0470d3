/*
 * Submits an instalment balance plan offer as a POST. The constructor holds the account GUID,
 * promo code, nickname and two BigDecimal amounts, and toJson flattens them into the request body.
 * The reply is read as a plain Result.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Result
import java.math.BigDecimal
import org.json.JSONObject

class EasyInstalmentBalancePlanSubmitRequest(private val accountGuid: String, private val promoCode: String, private val nickName: String,
                                             private val principal: BigDecimal, private val monthlyRepayment: BigDecimal)
    : BankRequest() {

    companion object {
        /**
         * A public constant that getActionName also returns. Note that its text ends in
         * "SubmitPlanRequest" rather than matching the class name.
         */
        const val REQUEST_NAME = "EasyInstalmentBalancePlanSubmitPlanRequest"
    }

    override fun getActionName(): String
        = REQUEST_NAME

    override fun getResponseType(): Class<out JsonPayload>?
        = Result::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("offers/submit/instalmentbalanceplan")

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
