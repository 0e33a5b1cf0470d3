package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject

/**
 * Updates the account linked to a PayID.
 *
 * @param payIdGuid The Guid of the PayID.
 * @param accountKey The key of the account to link.
 */
class PayIdAccountUpdateRequest(
    private var payIdGuid: String?,
    private var accountKey: String?) : BankRequest() {
    private var pendingKey: String? = null

    /**
     * Only the account key goes in the body; the PayID GUID is sent in the query string.
     */
    override fun toJson(): JSONObject {
        val params = mapOf(
            "AccountKey" to accountKey
        )

        return JSONObject(params)
    }

    /**
     * The step-up token sent with this request comes from pendingKey.
     */
    override fun getStepUpToken(): String? {
        return pendingKey
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.pay_id_account_update_response"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return Result::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        // String.format fills the placeholder with payIdGuid after the API URL is built.
        val baseUrl = EnvironmentConfig.getInstance().buildApiUrl("user/PayIdAccountUpdate?payIdGuid=%s")
        return String.format(baseUrl, payIdGuid)
    }

    companion object
}
