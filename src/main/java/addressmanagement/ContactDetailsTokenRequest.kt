/*
 * Describes a GET to the token endpoint with no request body, and reads the reply as an
 * AuthTokenResponse.
 */
package addressmanagement

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.contact.AuthTokenResponse
import app.request.BankRequest

class ContactDetailsTokenRequest : BankRequest() {
    override fun getActionName(): String
        = "ContactDetailsTokenRequest"

    override fun getResponseType(): Class<out JsonPayload>
        = AuthTokenResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * toJson is not overridden, so the body is whatever BankRequest supplies by default.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.instance.buildApiUrl("addressmanagement/token")
    }

    companion object
}
