/*
 * Declines a pending account opening by POSTing its request GUID to
 * accountopening/PendingAccounts, with Result as the reply type.
 */
package app.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject

/**
 * The GUID is a non-null String, so a Java caller passing null fails when the object is built
 * rather than when the body is written.
 */
class DeclinePendingAccountRequest(private val requestGuid: String) : BankRequest() {

    override fun getActionName() = "QaoPendingAccountsRequest"

    override fun getResponseType() = Result::class.java

    override fun getMethod() = HttpMethod.POST

    override fun getUrl(): String = EnvironmentConfig.getInstance().buildApiUrl("accountopening/PendingAccounts")

    /**
     * The body holds only the request GUID under "requestGuid", and the URL carries no parameters.
     */
    override fun toJson(): JSONObject {
        return JSONObject(
                mapOf(
                        REQUEST_GUID_KEY to requestGuid
                )
        )
    }

    companion object {
        /**
         * Kept private, so the body key is spelled only in this class.
         */
        private const val REQUEST_GUID_KEY = "requestGuid"
    }
}
