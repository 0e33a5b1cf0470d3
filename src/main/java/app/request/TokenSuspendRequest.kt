/*
 * Abstract POST request that sends an access key and a token reference as JSON and reads the reply
 * as JalroTixTokenSuspendResponse; being abstract, it is only used through a subclass.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.response.JalroTixTokenSuspendResponse
import org.json.JSONObject

abstract class TokenSuspendRequest(
        private var accessKey: String?,
        private var tokenUniqueReference: String?)
    : BankRequest() {

    /**
     * Both values are nullable and go into the body unchanged.
     */
    override fun toJson(): JSONObject {
        val params = mapOf(
            "AccessKey" to this.accessKey,
            "TokenUniqueReference" to this.tokenUniqueReference
        )

        return JSONObject(params)
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.token_suspend"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return JalroTixTokenSuspendResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    companion object
}
