/*
 * Sends a Payment2 to the classification endpoint as a POST and names ClassificationResult as the
 * type its reply is parsed into. toJson copies the payment GUID, source account, recipient, amount
 * and process date into the body.
 */
package accounts

import app.config.EnvironmentConfig
import app.request.BankRequest
import app.util.JsonParseHelper
import org.json.JSONObject
import payments.Payment2
import payments.Recipient

/**
 * Prepares a Pay Anyone or PayID payment: the bank checks the recipient and answers the
 * payment's GUID and how the payment will travel ([ClassificationResult]).
 */
class PaymentClassificationRequest(private val payment: Payment2) : BankRequest() {

    override fun getActionName(): String = "au.com.brirenix.mobile.actions.payment_classification"

    override fun getResponseType(): Class<ClassificationResult> = ClassificationResult::class.java

    override fun getMethod(): HttpMethod = HttpMethod.POST

    override fun getUrl(): String = EnvironmentConfig.getInstance().buildApiUrl("payment/PaymentClassification")

    override fun toJson(): JSONObject {
        // A recipient that is not a Recipient becomes null here, so RecipientName and
        // ToAccountNumber get null and org.json leaves those keys out.
        val recipient = payment.toRecipient as? Recipient
        val json = JSONObject()
        json.put("PaymentGuid", payment.guid)
        json.put("FromAccountKey", payment.fromAccount?.accountKey)
        json.put("FromAccountTitle", payment.fromAccountTitle)
        json.put("RecipientName", recipient?.nickname)
        // A recipient with an identifier value is sent as a PayID, value plus type name; any other
        // recipient goes by account number.
        if (recipient?.hasIdentifierValue() == true) {
            json.put("ToPayid", recipient.identifierValue)
            json.put("ToPayidType", recipient.identifierType?.name)
        } else {
            json.put("ToAccountNumber", recipient?.identifier)
        }
        json.put("TransactionAmount", payment.amount?.toString())
        // The date key is added only when a process date is set.
        payment.transactionProcessDate?.let { json.put("TransactionProcessDate", JsonParseHelper.formatDate(it)) }
        return json
    }
}
