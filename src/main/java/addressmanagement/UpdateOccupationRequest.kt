/*
 * Sends the profile's occupation and employment type with the auth token to the occupation
 * endpoint, and reads the reply as a CustomerProfile. It is the only request in this package that
 * uses PUT.
 */
package addressmanagement

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.contact.CustomerProfile
import app.request.BankRequest
import org.json.JSONObject

internal class UpdateOccupationRequest(
    private val authToken: String?,
    private val contactDetails: CustomerProfile?
) : BankRequest() {
    override fun getActionName(): String
        = "UpdateOccupationRequest"

    override fun toJson(): JSONObject? {
        // Without a profile the body is an empty JSONObject, so neither the token nor the
        // occupation fields are sent.
        if (contactDetails != null) {
            return JSONObject(
                mapOf(
                    "AuthToken" to authToken,
                    "Occupation" to contactDetails.occupation,
                    "EmploymentType" to contactDetails.employmentType
                )
            )
        }
        return JSONObject()
    }

    override fun getResponseType(): Class<out JsonPayload>
        = CustomerProfile::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.PUT

    override fun getUrl(): String {
        return EnvironmentConfig.instance.buildApiUrl(
            "addressmanagement/token/occupation"
        )
    }

    companion object
}
