/*
 * Describes a POST that accepts variable pricing for one loan account. The JSON body carries only
 * the account GUID, and the reply is read as ProductDetails.
 */
package app.loans.requests

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.offer.ProductDetails
import app.request.BankRequest
import org.json.JSONObject

class VariablePricingAcceptRequest(private val accountGuid: String?) : BankRequest() {

    companion object {}

    /**
     * If accountGuid is null, org.json drops the key, so the body is sent as an empty object.
     */
    override fun toJson(): JSONObject = JSONObject()
        .put("accountGuid", accountGuid)

    override fun getActionName() = "au.com.brirenix.mobile.actions.VariablePricingAccept"

    override fun getResponseType(): Class<out JsonPayload> = ProductDetails::class.java

    override fun getMethod() = HttpMethod.POST

    override fun getUrl() =
        EnvironmentConfig.getInstance().buildApiUrl("LoanManagement/AcceptPricing/AcceptVariable")
}
