/*
 * Describes a POST that accepts a fixed rate for one loan account. The account GUID, product key
 * and chosen interest rate go in the JSON body, and the reply is read as ProductRepriceInfo.
 */
package app.loans.requests

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.offer.ProductRepriceInfo
import app.request.BankRequest
import org.json.JSONObject
import java.math.BigDecimal

class FixedPricingAcceptRequest(
    private val accountGuid: String?,
    private val productKey: String?,
    private val interestRate: BigDecimal?
) : BankRequest() {

    companion object {}

    /**
     * JSONObject.put with a null value removes that key. A null argument therefore leaves its
     * field out of the body rather than sending an explicit null.
     */
    override fun toJson(): JSONObject = JSONObject()
        .put("accountGuid", accountGuid)
        .put("productKey", productKey)
        .put("interestRate", interestRate)

    override fun getActionName() = "au.com.brirenix.mobile.actions.FixedPricingAccept"

    override fun getResponseType(): Class<out JsonPayload> = ProductRepriceInfo::class.java

    override fun getMethod() = HttpMethod.POST

    override fun getUrl() =
        EnvironmentConfig.getInstance().buildApiUrl("LoanManagement/AcceptPricing/AcceptFixed")
}
