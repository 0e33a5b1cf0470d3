/*
 * Posts a confirmation of the customer's details to the know-your-customer endpoint and reads the
 * result as KycStatusResponse; the request takes no input.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.KycStatusResponse
import org.json.JSONObject

/**
 * Confirms the entity details of which accounts will be opened
 */
class QaoConfirmMyDetailsRequest : BankRequest() {

    /**
     * All eight flags are hard-coded to true, so every instance sends the same body; unlike most
     * request bodies here, these keys start in lower case.
     */
    override fun toJson(): JSONObject {
        val params = mapOf(
            "isNameVerified" to true,
            "isAlsoKnownAsVerified" to true,
            "isDateOfBirthVerified" to true,
            "isOccupationVerified" to true,
            "isContactNoVerified" to true,
            "isEmailVerified" to true,
            "isResAddressVerified" to true,
            "isPostalAddressVerified" to true
        )

        return JSONObject(params)
    }

    override fun getActionName(): String? {
        return "QaoConfirmMyDetailsRequest"
    }

    override fun getResponseType(): Class<out Response2>? {
        return KycStatusResponse::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.POST
    }

    override fun getUrl(): String? {
        return EnvironmentConfig.getInstance().buildApiUrl("addressmanagement/knowyourcustomer")
    }

    companion object
}
