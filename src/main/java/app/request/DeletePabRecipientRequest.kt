/*
 * Deletes a saved Pay Anyone or PayID recipient by POSTing its nomination number to
 * payment/DeleteNppRecipient, and reads the reply as a plain Result.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject

/**
 * Removes a saved Pay Anyone or PayID recipient, named by its nomination number.
 */
class DeletePabRecipientRequest(private val nominationNumber: String?) : BankRequest() {

    override fun getActionName(): String = REQUEST_NAME

    override fun getResponseType(): Class<out JsonPayload> = Result::class.java

    override fun getMethod(): HttpMethod = HttpMethod.POST

    override fun getUrl(): String = EnvironmentConfig.getInstance().buildApiUrl("payment/DeleteNppRecipient")

    /**
     * The key is NominationNumber, not the NominatedNumber that the BPAY delete sends.
     */
    override fun toJson(): JSONObject = JSONObject(mapOf("NominationNumber" to nominationNumber))

    companion object {
        const val REQUEST_NAME = "DeletePabRecipientRequest"
    }
}
