/*
 * Builds a GET with no parameters that asks which source accounts may fund a periodical payment
 * and reads the reply as an EligibleAccountsResponse.
 */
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

    override fun getActionName(): String
        = "HomeLoanEligibleSourceAccountRequest"

    override fun getResponseType(): Class<out JsonPayload>
        = EligibleAccountsResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * No query string is appended, so the URL depends only on the environment configuration.
     */
    override fun getUrl(): String
        = EnvironmentConfig.getInstance().buildApiUrl(
            "internaltransfer/Account/SourceAccountEligibility"
        )

    companion object 
}
