/*
 * Sends the same address body as UpdateAddressRequest, but to the ValidatingAddress endpoint.
 * Unlike its parent, it requires a non-null token and profile.
 */
package addressmanagement

import app.config.EnvironmentConfig
import app.contact.CustomerProfile

open class ValidatingAddressRequest(authToken: String, contactDetailsResponse: CustomerProfile) :
    UpdateAddressRequest(authToken, contactDetailsResponse) {

    override fun getUrl(): String {
        return EnvironmentConfig.instance.buildApiUrl("addressmanagement/Token/ValidatingAddress")
    }
}
