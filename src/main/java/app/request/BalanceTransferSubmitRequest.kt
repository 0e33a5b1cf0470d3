package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.TransactionResponse
import app.util.FormatUtils
import org.json.JSONObject
import java.math.BigDecimal

/**
 * Description: Service for submitting a balance transfer request, Balance Transfer Submit
 *
 * POST offers/Legacy/BalanceTransfer/Submit
 *
 * [TransactionResponse]
 *
 * @property promoCode The promocode for getting the balance transfer info
 * @property accountGuid The guid of the account that the balance transfer will be done into
 * @property creditCardNumber A number for the credit card that the balance will be transfered from
 * @property transactionAmount The amount that will be taken from the card and transferred into the account
 */
class BalanceTransferSubmitRequest(private val accountGuid: String,
                                   private val creditCardNumber: String,
                                   private val promoCode: String,
                                   private val transactionAmount: BigDecimal) : BankRequest() {

    /**
     * Fields are put one by one. Key order does not matter in JSON.
     */
    override fun toJson(): JSONObject {
        val receiptParams = JSONObject()

        receiptParams.put("PromoCode", promoCode)
        receiptParams.put("AccountGuid", accountGuid)
        // The card number is passed through formatCardNumber first. The server receives that
        // formatted form, not the raw input.
        receiptParams.put("CreditCardNumber",
                FormatUtils.formatter.formatCardNumber(creditCardNumber))
        // The amount is stored as a BigDecimal number, not a string.
        receiptParams.put("TransactionAmount", transactionAmount)

        return receiptParams
    }

    companion object {
    }

    override fun getActionName(): String
        = "au.com.brirenix.mobile.balancetransfersubmitrequest"

    override fun getResponseType(): Class<out Response2>
        = TransactionResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("offers/Legacy/BalanceTransfer/Submit")
}
