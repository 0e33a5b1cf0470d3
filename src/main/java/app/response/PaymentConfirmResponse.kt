/*
 * Copies the payment confirmation fields from a response's PaymentConfirmResult object, along with
 * its nested PaymentEta title and description, into nullable string properties after the base
 * fields are read.
 */
package app.response

import org.json.JSONObject
import payments.ApiResponse

/**
 * Every property can also be set through the constructor, with null as the default for any that
 * are not given.
 */
class PaymentConfirmResponse(
    var receiptNumber : String? = null,
    var aliasIdentifier : String? = null,
    var aliasType : String? = null,
    var recipientType : String? = null,
    var recipientAccountPrefix : String? = null,
    var recipientAccountNumber : String? = null,
    var recipientNickname : String? = null,
    var recipientNumber : String? = null,
    var defaultAmount : String? = null,
    var defaultNarration : String? = null,
    var messages : String? = null,
    var paymentStatus : String? = null,
    var batchProcessDateTime : String? = null,
    var etaTitle : String? = null,
    var etaDescription : String? = null
) : BaseResponse(){
    override fun populateFromJson(jsonObject: JSONObject, result: ApiResponse) {
        super.populateFromJson(jsonObject, result)

        // When PaymentConfirmResult is absent, every field below is set to null, overwriting any
        // constructor values.
        val paymentConfirmResultData = jsonObject.optJSONObject("PaymentConfirmResult")

        // With the object present, org.json optString returns an empty string, not null, for a
        // missing key, so a result with no ReceiptNumber gives "".
        receiptNumber = paymentConfirmResultData?.optString("ReceiptNumber")
        aliasIdentifier = paymentConfirmResultData?.optString("AliasIdentifier")
        aliasType = paymentConfirmResultData?.optString("AliasType")
        recipientType = paymentConfirmResultData?.optString("RecipientTypC")
        recipientAccountPrefix = paymentConfirmResultData?.optString("RecipientAccountPrefix")
        recipientAccountNumber = paymentConfirmResultData?.optString("RecipientAccountNumber")
        recipientNickname = paymentConfirmResultData?.optString("RecipientNickname")
        recipientNumber = paymentConfirmResultData?.optString("RecipientNumber")
        defaultAmount = paymentConfirmResultData?.optString("DefaultAmount")
        defaultNarration = paymentConfirmResultData?.optString("DefaultNarration")
        messages = paymentConfirmResultData?.optString("Messages")
        paymentStatus = paymentConfirmResultData?.optString("PaymentStatus")
        batchProcessDateTime = paymentConfirmResultData?.optString("BatchProcessDateTime")

        // The eta fields are null when PaymentEta is missing, even if the other fields were read.
        val etaObject = paymentConfirmResultData?.optJSONObject("PaymentEta")
        etaTitle = etaObject?.optString("EtaTitle")
        etaDescription = etaObject?.optString("EtaDescription")
    }
}
