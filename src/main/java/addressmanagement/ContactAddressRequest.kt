/*
 * Describes a GET to the correspondence-address endpoint with no body of its own, and reads the
 * reply as a CustomerProfile.
 */
package addressmanagement

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.contact.CustomerProfile
import app.request.BankRequest

class ContactAddressRequest : BankRequest() {
    override fun getActionName(): String
        = "ContactAddressRequest"

    override fun getResponseType(): Class<out JsonPayload>
        = CustomerProfile::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * The relative path is handed to buildApiUrl rather than used as a full URL.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.instance.buildApiUrl("addressmanagement/address/correspondence")
    }

    companion object
}
