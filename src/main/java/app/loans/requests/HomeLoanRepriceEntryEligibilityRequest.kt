/*
 * Describes a GET request that asks whether one loan account may enter repricing. The URL-encoded
 * account GUID goes in the query string, and the reply is read as EligibilityResult.
 */
package app.loans.requests

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.offer.EligibilityResult
import app.request.BankRequest

class HomeLoanRepriceEntryEligibilityRequest(private val accountGuid: String?) : BankRequest() {

    companion object {}

    /**
     * Encoding keeps reserved characters in the GUID from splitting the query string before it
     * replaces %s.
     */
    override fun getUrl() =
        EnvironmentConfig.getInstance().buildApiUrl(
            "LoanManagement/PricingOptions/EntryEligibility?AccountGuid=%s".format(
                Uri.encode(
                    accountGuid
                )
            )
        )

    override fun getActionName() = "au.com.brirenix.mobile.actions.HomeLoanRepriceEntryEligibility"

    override fun getResponseType(): Class<out JsonPayload> = EligibilityResult::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET
}
