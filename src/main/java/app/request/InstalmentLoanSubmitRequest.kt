/*
 * Builds a POST to offers/Legacy/InstalmentLoan with the reply read as RepaymentReceiptResponse.
 * The JSON body holds the account GUID, the transaction identifier and amount, the promo code and
 * rate, a nickname, the term in months and the instalment repayment amount.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.RepaymentReceiptResponse
import org.json.JSONObject
import java.math.BigDecimal

class InstalmentLoanSubmitRequest(private val accountGuid: String?,
                                  private val tranIdentifier: String?,
                                  private val promoCode: String?,
                                  private val nickName: String?,
                                  private val tranAmount: BigDecimal?,
                                  private val promoRate: BigDecimal?,
                                  private val termInMonths: Int?,
                                  private val instalmentRepaymentAmount: BigDecimal?) :
        BankRequest() {

    override fun toJson(): JSONObject {
        // Every constructor value is nullable and is passed through unchanged. The JSONObject map
        // constructor decides how a null shows up in the body.
        val map = mapOf(
                "AccountGuid" to accountGuid,
                "TranIdentifier" to tranIdentifier,
                "PromoCode" to promoCode,
                "NickName" to nickName,
                "TranAmount" to tranAmount,
                "PromoRate" to promoRate,
                "TermInMonths" to termInMonths,
                "InstalmentRepaymentAmount" to instalmentRepaymentAmount
                )
        return JSONObject(map)
    }

    companion object {
    }

    override fun getActionName(): String
        = "InstalmentLoanSubmitRequest"

    override fun getResponseType(): Class<out JsonPayload>
        = RepaymentReceiptResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    /**
     * This path is the same one InstalmentLoanPurchaseListRequest uses, but here there is no query
     * string and the method is POST.
     */
    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("offers/Legacy/InstalmentLoan")
}
