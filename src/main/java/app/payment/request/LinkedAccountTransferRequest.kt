/*
 * Builds the body for a transfer to a linked account, POSTed to payment/linkedAccountTransfer,
 * with the reply read as JalroTixReceiptResponse. toJson merges the Payment2 particulars with the
 * recipient Account's nickname and key. Because the class is open,
 * LinkedAccountTransferUpdateRequest reuses this body and changes only the method and the URL.
 */
package app.payment.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.JalroTixReceiptResponse
import app.util.JsonParseHelper
import au.com.brirenix.mobile.domain.objects.Account
import java.util.Date
import org.json.JSONObject
import payments.Payment2

/**
 * POSTs a transfer to a linked account. The response is parsed as JalroTixReceiptResponse.
 */
open class LinkedAccountTransferRequest (private val payment: Payment2, private val recipient: Account) : BankRequest() {

    override fun toJson(): JSONObject {
        val json = JSONObject()
        val until: Date? = payment.until
        val frequencyCode: Int? = payment.frequencyCode
        json.put("SessionId", payment.sessionId)
        json.put("FromAccountKey", payment.fromAccount?.accountKey)
        json.put("FromAccountTitle", payment.fromAccountTitle)
        json.put("TransactionAmount", payment.amount.toString())
        json.put("UntilFurtherNotice", payment.isUntilFurtherNotice)
        // Frequency is 0 when the payment carries no code, while a code of 4 is sent as 4.
        json.put("Frequency", if (frequencyCode != null) frequencyCode else 0)
        // Until is formatted only when set. Otherwise put receives null and stores no Until key.
        json.put("Until", if (until != null) JsonParseHelper.formatDate(until) else null)
        json.put("NumberOfTimes", payment.numberOfRepeats)
        json.put("AllowFuturePayment", true)
        // Only the from description is sent, under the key PaymentDescription.
        json.put("PaymentDescription", payment.fromPaymentDescription)
        json.put("ToAccountTitle", recipient.accountNickName)
        json.put("ToAccountKey", recipient.accountKey)
        json.put("TransactionProcessDate",
            JsonParseHelper.formatDate(payment.transactionProcessDate))
        return json
    }

    override fun getStepUpToken(): String? = null

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.linked_account_payment"

    override fun getResponseType(): Class<out Response2>
        = JalroTixReceiptResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.getInstance()
            .buildApiUrl("payment/linkedAccountTransfer")

    companion object
}
