/*
 * Fetches contact details with a POST whose JSON body carries only the auth token, and reads the
 * reply as a CustomerProfile. The class is internal, so only its own module can use it.
 */
package addressmanagement

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.contact.CustomerProfile
import app.request.BankRequest
import org.json.JSONObject

internal class ContactDetailsRequest(private val authToken: String?) : BankRequest() {

    override fun getActionName(): String
        = "ContactDetailsRequest"

    /**
     * authToken is nullable here and goes into the map without a check.
     */
    override fun toJson(): JSONObject? {
        return JSONObject(
            mapOf(
                "AuthToken" to authToken
            )
        )
    }

    override fun getResponseType(): Class<out JsonPayload>
        = CustomerProfile::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String {
        return EnvironmentConfig.instance.buildApiUrl("addressmanagement/token/contactdetails")
    }

    companion object
}
