/*
 * Posts a token reference and an access key to the token transactions endpoint and reads the reply
 * as JalroTixTransactionsResponse; the class is open, so a subclass may override these choices.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.JalroTixTransactionsResponse
import org.json.JSONObject

open class JalroTixTransactionsRequest(
        private var tokenUniqueReference: String?,
        private var accessKey: String?)
    : BankRequest() {

    /**
     * Only these two keys are sent; both values may be null and are passed to JSONObject as they
     * are.
     */
    override fun toJson(): JSONObject? {
        val params = mapOf(
            "TokenUniqueReference" to tokenUniqueReference,
            "AccessKey" to accessKey
        )

        return JSONObject(params)
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.card_connections_transactions_request"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return JalroTixTransactionsResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/Token/Transactions")
    }

    companion object
}
