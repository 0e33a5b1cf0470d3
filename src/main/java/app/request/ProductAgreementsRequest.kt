/*
 * Builds a POST request that fetches the agreements for one product, sending the product code and
 * the wanted agreement names; the reply is parsed as ProductAgreementsResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.ProductAgreementsResponse
import org.json.JSONArray
import org.json.JSONObject

class ProductAgreementsRequest constructor(private val productCode: String, private val requestedAgreements: List<String>) : BankRequest() {
    override fun getActionName(): String
        = "QaoProductAgreementsRequest"

    companion object

    public override fun toJson(): JSONObject {
        // Wrapping the list in a JSONArray puts it in the body as a JSON array in list order; an
        // empty list sends an empty array.
        val agreementsJson = JSONArray(this.requestedAgreements.map { it })
        return JSONObject(mapOf("productCode" to this.productCode, "requestedAgreements" to agreementsJson))
    }

    override fun getResponseType(): Class<out JsonPayload>
        = ProductAgreementsResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl("accountopening/ProductAgreements")
}
