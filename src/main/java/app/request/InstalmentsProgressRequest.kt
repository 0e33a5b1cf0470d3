/*
 * Describes a bodyless GET to offers/Legacy/InstalmentLoan/progress for one account GUID, with the
 * reply read as LoanListResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.LoanListResponse

class InstalmentsProgressRequest(private val accountGuid: String?): BankRequest() {

    /**
     * A null accountGuid is formatted as the text null rather than being left out.
     */
    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl(
                String.format("offers/Legacy/InstalmentLoan/progress?accountGuid=%s", accountGuid))

    override fun getActionName(): String
        = "InstalmentsProgressRequest"

    override fun getResponseType(): Class<out JsonPayload>
        = LoanListResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    companion object
}
