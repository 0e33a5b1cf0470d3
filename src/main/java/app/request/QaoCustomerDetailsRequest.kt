/*
 * Fetches customer details by POSTing the customer guid in a JSON body rather than in the URL, and
 * reads the reply as CustomerDetailsResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.CustomerDetailsResponse
import org.json.JSONObject

class QaoCustomerDetailsRequest(private val customerGuid: String) : BankRequest() {

    /**
     * The single key is the camelCase customerGuid; the constructor type is non-null, so the body
     * always carries a string.
     */
    override fun toJson(): JSONObject {
        val params = mapOf(
            "customerGuid" to customerGuid
        )

        return JSONObject(params)
    }

    override fun getActionName(): String? {
        return Companion.actionName
    }

    override fun getResponseType(): Class<out Response2>? {
        return CustomerDetailsResponse::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("accountopening/CustomerDetails")
    }

    companion object {
        const val actionName = "QaoCustomerDetails"
    }
}
