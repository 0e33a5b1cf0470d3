/*
 * Builds a GET request for a customer's NPP recipient list: getUrl puts the customer GUID into the
 * query string of the API URL, and the reply is read as a RecipientListResponse.
 */
package app.request2

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.payee.RecipientListResponse
import app.request.BankRequest

class GetNppRecipientsListRequest(
    private val customerGuid: String
) : BankRequest() {

    override fun getActionName(): String = "GetNppRecipientsListRequest"

    override fun getResponseType(): Class<RecipientListResponse> = RecipientListResponse::class.java

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("payment/NppRecipients?customerGuid=$customerGuid")
    }

    companion object

}
