package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.FeeResponse
import app.util.FormatUtils
import org.json.JSONObject
import java.math.BigDecimal

/**
 * Description: Service for checking a balance transfer before it is confirmed, Balance Transfer
 * Validate: the bank checks the card number and the amount against the offer and returns the fee.
 *
 * POST offers/Legacy/BalanceTransfer/Validate
 *
 * [FeeResponse]
 *
 * @property accountGuid The guid of the account that the balance transfer will be done into
 * @property promoCode The promocode of the balance transfer offer
 * @property creditCardNumber A number for the credit card that the balance will be transfered from
 * @property transactionAmount The amount that will be taken from the card and transferred into the account
 */
class BalanceTransferValidateRequest(private val accountGuid: String,
                                     private val promoCode: String,
                                     private val creditCardNumber: String,
                                     private val transactionAmount: BigDecimal) : BankRequest() {

    /**
     * The same fields as the submit request.
     */
    override fun toJson(): JSONObject {
        val params = JSONObject()

        params.put("PromoCode", promoCode)
        params.put("AccountGuid", accountGuid)
        params.put("CreditCardNumber",
                FormatUtils.formatter.formatCardNumber(creditCardNumber))
        params.put("TransactionAmount", transactionAmount)

        return params
    }

    override fun getActionName(): String
        = "au.com.brirenix.mobile.balancetransfervalidaterequest"

    override fun getResponseType(): Class<out Response2>
        = FeeResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("offers/Legacy/BalanceTransfer/Validate")
}
