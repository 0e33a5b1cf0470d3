/*
 * Describes a GET request for all pricing options of one loan account. The account GUID is
 * URL-encoded into the query string, and the reply is read as RateOptions.
 */
package app.loans.requests

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.offer.RateOptions
import app.request.BankRequest

class AllPricingOptionsRequest(private val accountGuid: String?) : BankRequest() {

    companion object {}

    /**
     * Encoding stops characters such as & or = in the GUID from breaking the query string. The
     * encoded value replaces %s.
     */
    override fun getUrl() =
        EnvironmentConfig.getInstance().buildApiUrl(
            "LoanManagement/PricingOptions/AllOptions?AccountGuid=%s".format(
                Uri.encode(
                    accountGuid
                )
            )
        )

    override fun getActionName() = "au.com.brirenix.mobile.actions.AllPricingOptions"

    override fun getResponseType(): Class<out JsonPayload> = RateOptions::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET
}
