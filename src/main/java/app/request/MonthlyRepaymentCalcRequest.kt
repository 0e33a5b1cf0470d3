/*
 * Asks the server to work out a monthly repayment for a given principal. The six loan inputs are
 * posted as JSON, and the reply is read as EasyInstalmentBalancePlanCalcRepaymentResponse, the
 * same type that PrincipalForRepaymentCalcRequest uses.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.EasyInstalmentBalancePlanCalcRepaymentResponse
import java.math.BigDecimal
import org.json.JSONObject

class MonthlyRepaymentCalcRequest(
        private val minLoanAmount: BigDecimal,
        private val rate: BigDecimal,
        private val termInMonths: Int,
        private val interestFreeMonths: Int,
        private val statementDueDays: Int,
        private val principal: BigDecimal) : BankRequest() {

    override fun toJson(): JSONObject {
        val params = mapOf(
            "MinLoanAmount" to minLoanAmount.toDouble(),
            "Rate" to rate.toDouble(),
            "TermInMonths" to termInMonths,
            "InterestFreeMonths" to interestFreeMonths,
            "StatementDueDays" to statementDueDays,
            "Principal" to principal.toDouble()
        )

        return JSONObject(params)
    }

    override fun getActionName(): String {
        return Companion.actionName
    }

    override fun getResponseType(): Class<out Response2>? {
        return EasyInstalmentBalancePlanCalcRepaymentResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("offers/calculate/monthlyrepaymentforprincipal")
    }

    /**
     * Kept as a constant so that code can refer to this action name without building a request.
     */
    companion object {
        const val actionName = "EasyInstalmentBalancePlanCalcRepaymentRequest"
    }
}
