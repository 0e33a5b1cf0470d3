package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.LoanListResponse

class InstalmentsProgressRequest(private val accountGuid: String?): ActionHandler() {

    /**
     * A null accountGuid is formatted as the text "null" in the query.
     */
    override val url: String
        get() = EnvironmentConfig.instance.buildApiUrl(
                String.format("offers/Legacy/InstalmentLoan/progress?accountGuid=%s", accountGuid))

    override val actionName: String
        get() = "InstalmentsProgressRequest"

    override val responseType: Class<out JsonPayload>
        get() = LoanListResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    /**
     * Empty companion object.
     */
    companion object
}
