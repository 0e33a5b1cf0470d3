package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AddressResponse

class AccountAddressRequest(private val accountGuid: String) : BankRequest() {

    override val actionName: String? = "AccountAddressRequest"

    override val responseType: Class<out JsonPayload>? = AddressResponse::class.java

    override val method = HttpMethod.GET

    /**
     * GET whose only query parameter is the account GUID, inserted as given.
     */
    override val url: String
        get() = EnvironmentConfig.getInstance().buildApiUrl(
                "addressmanagement/Address/Account?accountGuid=$accountGuid"
        )

    companion object
}
