/*
 * Describes a GET request for the fixed-rate pricing options of one loan account. The URL-encoded
 * account GUID goes in the query string, and the reply is read as FixedRateOptionsResult.
 */
package app.loans.requests

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.offer.FixedRateOptionsResult
import app.request.BankRequest

class FixedPricingOptionsRequest(private val accountGuid: String?) : BankRequest() {

    companion object {}

    /**
     * Encoding keeps reserved characters in the GUID from splitting the query string before it
     * replaces %s.
     */
    override fun getUrl() =
        EnvironmentConfig.getInstance().buildApiUrl(
            "LoanManagement/PricingOptions/FixedOptions?AccountGuid=%s".format(
                Uri.encode(
                    accountGuid
                )
            )
        )

    override fun getActionName() = "au.com.brirenix.mobile.actions.FixedPricingOptions"

    override fun getResponseType(): Class<out JsonPayload> = FixedRateOptionsResult::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET
}
