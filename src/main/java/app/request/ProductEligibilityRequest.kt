/*
 * Builds a POST request that checks whether a customer may open a given product, tied to a pending
 * account request; the reply is parsed as TermDepositEligibilityResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.TermDepositEligibilityResponse
import org.json.JSONObject
import app.util.FeatureToggles
import app.features.FeatureFlag

class ProductEligibilityRequest(private val customerGuid: String, private val productCode: String, private val pendingAccountRequestId: String) : BankRequest() {

    override fun getActionName(): String
        = "QaoProductEligibilityRequest"

    override fun getResponseType(): Class<out JsonPayload>
        = TermDepositEligibilityResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("accountopening/CheckProductEligibility")

    public override fun toJson(): JSONObject {
        // The toggle is read each time the body is built, so the flag sent follows the toggle
        // state at that moment, not at construction.
        val enableTD = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_qao_term_deposit)

        // The sales channel and the KYC and offset support flags are fixed; only the term deposit
        // flag varies.
        return JSONObject(mapOf("productCode" to this.productCode, "salesChannel" to "DIGICHL", "customerId" to this.customerGuid, "supportKycVerification" to true, "pendingAccountRequestId" to this.pendingAccountRequestId, "supportsNonPackagedOffsetOpening" to true, "supportsTermDepositOpening" to enableTD))
    }

    companion object
}
