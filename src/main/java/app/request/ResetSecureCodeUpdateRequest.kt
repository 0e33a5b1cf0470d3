/*
 * Sends the new secure code with the reset's transaction data as a POST to
 * session/resetsecurecode, and reads the reply as ResultWrapper.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.ResultWrapper
import app.ui.ext.limitedFeatureParams
import org.json.JSONObject

/**
 * Sets a new secure code during a secure code reset, for the reset that the transaction data names.
 */
class ResetSecureCodeUpdateRequest(
    private val newSecureCode: String?,
    private val transactionData: String?
) : BankRequest() {

    /**
     * Both values are sent as given, with no formatting or checks applied here.
     */
    override fun toJson(): JSONObject = JSONObject(
        mapOf(
            "TransactionData" to transactionData,
            "NewSecureCode" to newSecureCode
        )
    )

    override fun getActionName(): String = "ResetSecureCodeUpdateRequest"

    override fun getResponseType(): Class<out JsonPayload> = ResultWrapper::class.java

    override fun getMethod(): HttpMethod = HttpMethod.POST

    override fun getUrl(): String = EnvironmentConfig.instance.buildApiUrl("session/resetsecurecode")

    /**
     * Uses the same limitedFeatureParams headers as UserSummaryRequest and
     * LimitedFeatureModeSummaryRequest.
     */
    override fun getHeaders(): Map<String, String> = limitedFeatureParams()

    companion object
}
