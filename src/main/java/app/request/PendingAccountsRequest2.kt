package app.request

import accounts.HttpMethod
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject

class PendingAccountsRequest2(private val requestGuid: String) : BankRequest() {

    override val actionName = "QaoPendingAccountsRequest"

    override val responseType = Result::class.java

    override val method = HttpMethod.POST

    override val url: String get() = EnvironmentConfig.getInstance().buildApiUrl("accountopening/PendingAccounts")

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
        private const val REQUEST_GUID_KEY = "requestGuid"
    }
}
