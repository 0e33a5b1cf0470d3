/*
 * Describes a POST request that sends a payee's account name, account number and BSB to a
 * name-check endpoint and names NameCheckResponse as the type to expect back. The init block
 * copies the constructor arguments into private fields, and toJson writes them under the
 * PayeeAccountName, PayeeAccountNumber and PayeeBSB keys.
 */
package app.payee2

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response.NameCheckResponse
import org.json.JSONObject

class NameCheckRequest(
    accountName: String?,
    accountNumber: String?,
    bsb: String?,
) : BankRequest() {

    private var payeeAccountName: String?
    private var payeeAccountNumber: String?
    private var payeeBsb: String?

    companion object {}

    public override fun toJson(): JSONObject {
        return JSONObject(
            mapOf(
                "PayeeAccountName" to payeeAccountName,
                "PayeeAccountNumber" to payeeAccountNumber,
                "PayeeBSB" to payeeBsb
            )
        )
    }

    override fun getActionName(): String
        = "NameCheckRequest"

    override fun getResponseType(): Class<NameCheckResponse>
        {
            return NameCheckResponse::class.java
        }

    override fun getMethod(): HttpMethod?
        {
            return HttpMethod.POST
        }

    override fun getUrl(): String
        {
            // The endpoint path is passed to the current EnvironmentConfig instance, which builds
            // the full URL from it.
            return EnvironmentConfig.getInstance().buildApiUrl("payment/NameCheck/CheckRecipientAccountDetails")
        }

    init {
        payeeAccountName = accountName
        payeeAccountNumber = accountNumber
        payeeBsb = bsb
    }
}
