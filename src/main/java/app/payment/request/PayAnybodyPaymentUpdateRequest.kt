/*
 * Builds the PUT that edits an existing Pay Anybody payment, addressed by the payment identifier
 * in the query string, with the reply read as JalroTixReceiptResponse. toJson writes the payment
 * and recipient fields directly. It adds a NewRecipient object, holding the recipient's identifier
 * and nickname, only when the recipient is new and inclusion was requested.
 */
package app.payment.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.JalroTixReceiptResponse
import app.util.JsonParseHelper
import java.util.Date
import org.json.JSONObject
import payments.Payment2
import payments.Recipient

class PayAnybodyPaymentUpdateRequest (private val payment: Payment2, private val recipient: Recipient,
                                      private val isNewRecipient: Boolean, private val includeNewRecipient: Boolean) : BankRequest() {

    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("SessionId", payment.sessionId)
        json.put("FromAccountKey", payment.fromAccount?.accountKey)
        json.put("FromAccountTitle", payment.fromAccountTitle)
        json.put("UntilFurtherNotice", payment.isUntilFurtherNotice)
        json.put("AllowFuturePayment", true)
        // The amount is put as the value itself, not converted to a string.
        json.put("TransactionAmount", payment.amount)
        json.put("FromPaymentDescription", payment.fromPaymentDescription)
        json.put("TransactionProcessDate",
            JsonParseHelper.formatDate(payment.transactionProcessDate))
        json.put("ToAccountNumber", recipient.getIdentifier())
        json.put("ToPaymentDescription", payment.toPaymentDescription)
        json.put("ToAccountTitle", recipient.getNickname())
        json.put("PaymentIsToNewRecipient", isNewRecipient)
        val frequencyCode: Int? = payment.frequencyCode
        // Frequency and NumberOfTimes are put as they are, with no 0 fallback, so a null value
        // stores no mapping for that key.
        json.put("Frequency", frequencyCode)
        val iNumberOfRepeats: Int? = payment.numberOfRepeats
        json.put("NumberOfTimes", iNumberOfRepeats)
        val until: Date? = payment.until
        // Until is added only when the payment has an end date.
        if (until != null) {
            json.put("Until", JsonParseHelper.formatDate(until))
        }
        // Both flags must hold. A new recipient with includeNewRecipient false still sends
        // PaymentIsToNewRecipient true but no NewRecipient object.
        if (includeNewRecipient && isNewRecipient) {
            json.put("NewRecipient", JSONObject(
                mapOf(
                    "AccountNumber" to recipient.getIdentifier(),
                    "AccountName" to recipient.getNickname()
                )
            ))
        }
        return json
    }

    override fun getStepUpToken(): String? = null

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.edit_pay_anybody_payment"

    override fun getResponseType(): Class<out Response2>
        = JalroTixReceiptResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.PUT

    /**
     * The payment identifier is appended directly after paymentid=, and the same payment also
     * supplies the body.
     */
    override fun getUrl(): String
        = EnvironmentConfig.getInstance()
            .buildApiUrl("payment/payanybody?paymentid=" + payment.paymentIdentifier)

    companion object
}
