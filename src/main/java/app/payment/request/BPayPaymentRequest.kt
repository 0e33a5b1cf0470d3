/*
 * Builds the JSON body for a BPay payment to a nominated biller, POSTed to payment/PayBPay, with
 * the reply read as JalroTixReceiptResponse. The init block copies the constructor's biller and
 * new-biller flags into private fields. toJson reads those fields together with the Payment2
 * particulars. A nested NewBiller object is built only when the biller is flagged new and its
 * inclusion is requested. The recurrence fields (frequency, until date, repeat count) come
 * straight from the payment.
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
import payments.NominatedBiller
import payments.Payment2

/**
 * POSTs a BPay payment to a biller. The response is parsed as JalroTixReceiptResponse.
 */
open class BPayPaymentRequest (
        private val payment: Payment2,
        biller: NominatedBiller?,
        isNewBiller: Boolean,
        includeNewBiller: Boolean
    ) : BankRequest() {
    /**
     * Assigned from the constructor argument in init. Every biller value in toJson is read with a
     * safe call, so a null biller gives null for each biller entry in the map.
     */
    private var biller: NominatedBiller? = null
    private var isNewBiller = false
    private var includeNewBiller = false

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.b_pay_payment"

    override fun getResponseType(): Class<out Response2>
        = JalroTixReceiptResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("payment/PayBPay")

    override fun toJson(): JSONObject {
        // Built only when both flags are true. With isNewBiller true and includeNewBiller false,
        // NewBiller is null while PaymentIsToNewBiller is still sent as true.
        val newBiller: JSONObject? =
            if (isNewBiller && includeNewBiller) JSONObject(
                mapOf(
                    "BillerCode" to biller?.getBillerCode(),
                    "CustomerReferenceNumber" to biller?.getCustomerReference()
                )
            ) else null
        // Copied into locals so the null checks below test the same value that is then formatted
        // or sent.
        val until: Date? = payment.until
        val frequencyCode: Int? = payment.frequencyCode
        // Frequency falls back to 0 when the payment has no code, so null gives 0 and 3 gives 3.
        // Until is formatted only when present, and the amount goes out in its string form.
        return JSONObject(
            hashMapOf(
                "SessionId" to payment.sessionId,
                "FromAccountKey" to payment.fromAccount?.accountKey,
                "FromAccountTitle" to payment.fromAccountTitle,
                "AllowFuturePayment" to true,
                "TransactionAmount" to payment.amount.toString(),
                "UntilFurtherNotice" to payment.isUntilFurtherNotice,
                "Frequency" to if (frequencyCode != null) frequencyCode else 0,
                "Until" to if (until != null) JsonParseHelper.formatDate(until) else null,
                "NumberOfTimes" to payment.numberOfRepeats,
                "PaymentDescription" to payment.fromPaymentDescription,
                "ToBillerNominatedNumber" to biller?.getNominatedNumber(),
                "BillerName" to biller?.getBillerName(),
                "BillerCode" to biller?.getBillerCode(),
                "CustomerReferenceNumber" to biller?.getCustomerReference(),
                "ProcessDate" to JsonParseHelper.formatDate(payment.transactionProcessDate),
                "PaymentIsToNewBiller" to isNewBiller,
                "NewBiller" to newBiller
            )
        )
    }

    /**
     * No step-up token is attached to this request.
     */
    override fun getStepUpToken(): String? = null

    companion object {}

    /**
     * Creates a new instance.
     *
     * @param payment           the payment particulars.
     * @param isNewBiller       specifies whether the biller is new to the customer's account.
     * @param includeNewBiller  specifies whether the 'NewBiller' object should be populated if {@code isNewBiller} is true.
     */
    init {
        this.biller = biller
        this.isNewBiller = isNewBiller
        this.includeNewBiller = includeNewBiller
    }
}
