/*
 * Sends the profile's email with the auth token as a POST to the email endpoint, and reads the
 * reply as a CustomerProfile.
 */
package addressmanagement

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.contact.CustomerProfile
import app.request.BankRequest
import org.json.JSONObject

internal class UpdateEmailRequest(
    private val authToken: String?,
    private val contactDetails: CustomerProfile?
) : BankRequest() {
    override fun getActionName(): String
        = "UpdateEmailRequest"

    override fun toJson(): JSONObject? {
        // contactDetails is a private val, so this check smart-casts it. When it is null the body
        // is an empty JSONObject, with no token or email.
        if (contactDetails != null) {
            return JSONObject(
                mapOf(
                    "AuthToken" to authToken,
                    "Email" to contactDetails.email
                )
            )
        }
        return JSONObject()
    }

    override fun getResponseType(): Class<out JsonPayload>
        = CustomerProfile::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    override fun getUrl(): String {
        return EnvironmentConfig.instance.buildApiUrl(
            "addressmanagement/token/email"
        )
    }

    companion object
}
