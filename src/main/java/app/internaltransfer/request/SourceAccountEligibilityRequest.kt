package app.internaltransfer.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.loan.EligibleAccountsResponse
import app.request.BankRequest

/**
 * A [BankRequest] that gets the source accounts eligible for a periodical payment
 */
class SourceAccountEligibilityRequest : BankRequest() {

    override val actionName: String
        get() = "HomeLoanEligibleSourceAccountRequest"

    override val responseType: Class<out JsonPayload>
        get() = EligibleAccountsResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    /**
     * No query parameters are sent. Unlike the other requests here, this GET is not tied to an
     * account guid.
     */
    override val url: String
        get() = EnvironmentConfig.getInstance().buildApiUrl(
            "internaltransfer/Account/SourceAccountEligibility"
        )

    companion object 
}
