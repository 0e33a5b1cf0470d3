package addressmanagement

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.contact.CustomerProfile
import app.request.BankRequest

class ContactAddressRequest : BankRequest() {
    override val actionName: String
        get() = "ContactAddressRequest"

    override val responseType: Class<out JsonPayload>
        get() = CustomerProfile::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    /**
     * GET with no body. The correspondence address comes back parsed as CustomerProfile.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.instance.buildApiUrl("addressmanagement/address/correspondence")
    }

    companion object
}
