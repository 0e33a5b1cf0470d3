/*
 * Deletes a saved BPAY biller with a POST to payment/DeleteBpayBiller whose body holds only the
 * nominated number, and reads the reply as a plain Result.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject

/**
 * Removes a saved BPAY biller, named by its nominated number.
 */
class DeleteBpayRecipientRequest(private val nominatedNumber: String?) : BankRequest() {

    override fun getActionName(): String = REQUEST_NAME

    override fun getResponseType(): Class<out JsonPayload> = Result::class.java

    override fun getMethod(): HttpMethod = HttpMethod.POST

    override fun getUrl(): String = EnvironmentConfig.getInstance().buildApiUrl("payment/DeleteBpayBiller")

    override fun toJson(): JSONObject = JSONObject(mapOf("NominatedNumber" to nominatedNumber))

    companion object {
        // Public, so other code can compare against this action name without building a request.
        const val REQUEST_NAME = "DeleteBpayRecipientRequest"
    }
}
