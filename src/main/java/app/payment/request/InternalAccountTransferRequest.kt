/*
 * Builds the body for a transfer between the customer's own accounts, POSTed to
 * payment/internalAccountTransfer, with the reply read as JalroTixReceiptResponse. toJson combines
 * the Payment2 particulars with the recipient Account's nickname and key. The class is open, and
 * InternalAccountTransferUpdateRequest reuses this same body, changing only the method to PUT and
 * the URL.
 */
package app.payment.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.JalroTixReceiptResponse
import app.base.Response2
import app.util.JsonParseHelper
import au.com.brirenix.mobile.domain.objects.Account
import java.util.Date
import org.json.JSONObject
import payments.Payment2

/**
 * Encapsulates the request to transfer funds between the customer's own accounts.
 */
open class InternalAccountTransferRequest (
        private val payment: Payment2,
        private val recipient: Account,
    ) : BankRequest() {

    override fun toJson(): JSONObject {
        val json = JSONObject()
        val until: Date? = payment.until
        val frequencyCode: Int? = payment.frequencyCode
        json.put("SessionId", payment.sessionId)
        json.put("FromAccountKey", payment.fromAccount?.accountKey)
        json.put("FromAccountTitle", payment.fromAccountTitle)
        json.put("TransactionAmount", payment.amount.toString())
        json.put("UntilFurtherNotice", payment.isUntilFurtherNotice)
        // A missing frequency code is sent as 0, so null gives 0 and 2 gives 2.
        json.put("Frequency", if (frequencyCode != null) frequencyCode else 0)
        // JSONObject.put with a null value stores no mapping, so Until is left out when the
        // payment has no end date.
        json.put("Until", if (until != null) JsonParseHelper.formatDate(until) else null)
        json.put("NumberOfTimes", payment.numberOfRepeats)
        json.put("AllowFuturePayment", true)
        // Both a from and a to description are sent here, whereas the linked-account body sends
        // only one.
        json.put("FromTransferDescription", payment.fromPaymentDescription)
        json.put("ToTransferDescription", payment.toPaymentDescription)
        json.put("ToAccountTitle", recipient.accountNickName)
        json.put("ToAccountKey", recipient.accountKey)
        json.put("TransactionProcessDate",
            JsonParseHelper.formatDate(payment.transactionProcessDate))
        return json
    }

    override fun getStepUpToken(): String? = null

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.internal_payment"

    override fun getResponseType(): Class<out Response2>
        = JalroTixReceiptResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.getInstance()
            .buildApiUrl("payment/internalAccountTransfer")

    companion object
}
