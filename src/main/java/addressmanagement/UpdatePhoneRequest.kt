/*
 * Sends the home and work phone numbers with the auth token as a POST to the phone-number
 * endpoint, and reads the reply as a CustomerProfile. Each number becomes a nested object that
 * holds its sequence key and phone number.
 */
package addressmanagement

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.contact.CustomerProfile
import app.request.BankRequest
import org.json.JSONObject

internal class UpdatePhoneRequest(
    private val authToken: String?,
    private val contactDetails: CustomerProfile?
) : BankRequest() {
    override fun getActionName(): String
        = "UpdatePhoneRequest"

    override fun toJson(): JSONObject? {
        if (contactDetails != null) {
            // A missing homeNumber still produces a HomePhoneNumber object. Its entries come from
            // safe calls and are null.
            val homePhoneNumber = mapOf(
                "SequenceKey" to contactDetails.homeNumber?.sequenceKey,
                "PhoneNumber" to contactDetails.homeNumber?.phoneNumber
            )
            // Built the same way as the home number, from workNumber, so a missing work number is
            // handled identically.
            val workPhoneNumber = mapOf(
                "SequenceKey" to contactDetails.workNumber?.sequenceKey,
                "PhoneNumber" to contactDetails.workNumber?.phoneNumber
            )
            return JSONObject(
                mapOf(
                    "AuthToken" to authToken,
                    "HomePhoneNumber" to JSONObject(homePhoneNumber),
                    "WorkPhoneNumber" to JSONObject(workPhoneNumber)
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
            "addressmanagement/token/phonenumber"
        )
    }

    companion object
}
