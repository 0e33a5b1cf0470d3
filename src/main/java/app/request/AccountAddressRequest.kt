/*
 * Describes a GET request that fetches the addresses of one account and parses the reply as an
 * AddressResponse, with the account GUID placed into the query string as given.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AddressResponse

class AccountAddressRequest(private val accountGuid: String) : BankRequest() {

    override fun getActionName(): String? = "AccountAddressRequest"

    override fun getResponseType(): Class<out JsonPayload>? = AddressResponse::class.java

    override fun getMethod() = HttpMethod.GET

    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl(
                "addressmanagement/Address/Account?accountGuid=$accountGuid"
        )

    companion object
}
