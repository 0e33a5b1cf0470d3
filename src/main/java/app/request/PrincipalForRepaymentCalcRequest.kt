/*
 * Counterpart of MonthlyRepaymentCalcRequest. It posts a chosen monthly repayment along with the
 * loan terms to the principal-for-monthly-repayment endpoint and reads the reply as the same
 * EasyInstalmentBalancePlanCalcRepaymentResponse type.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.EasyInstalmentBalancePlanCalcRepaymentResponse
import java.math.BigDecimal
import org.json.JSONObject

/**
 * The class is open, so a subclass may override the body, the URL or the action name.
 */
open class PrincipalForRepaymentCalcRequest (
        private val monthlyRepayment: BigDecimal,
        private val rate: BigDecimal,
        private val termInMonths: Int,
        private val interestFreeMonths: Int,
        private val statementDueDays: Int,
        private val principal: BigDecimal,
        private val minLoanAmount: BigDecimal) : BankRequest() {

    override fun toJson(): JSONObject {
        val params = mapOf(
            "MonthlyRepayment" to monthlyRepayment.toDouble(),
            "Rate" to rate.toDouble(),
            "TermInMonths" to termInMonths,
            "InterestFreeMonths" to interestFreeMonths,
            "StatementDueDays" to statementDueDays,
            "Principal" to principal.toDouble(),
            "MinLoanAmount" to minLoanAmount.toDouble()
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
        return EnvironmentConfig.getInstance().buildApiUrl(
            "offers/calculate/principalformonthlyrepayment")
    }

    /**
     * A constant, so callers can refer to this action name without an instance.
     */
    companion object {
        const val actionName = "EasyInstalmentBalancePlanCalcPrincipalForMonthlyRepaymentRequest"
    }
}
