/*
 * Describes a GET request for the variable-rate pricing options of one loan account. The
 * URL-encoded account GUID goes in the query string, and the reply is read as RateOffer.
 */
package app.loans.requests

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.offer.RateOffer
import app.request.BankRequest

class VariablePricingOptionsRequest(private val accountGuid: String?) : BankRequest() {

    companion object {}

    /**
     * Encoding keeps reserved characters in the GUID from splitting the query string before it
     * replaces %s.
     */
    override fun getUrl() =
        EnvironmentConfig.getInstance().buildApiUrl(
            "LoanManagement/PricingOptions/VariableOptions?AccountGuid=%s".format(
                Uri.encode(
                    accountGuid
                )
            )
        )

    override fun getActionName() = "au.com.brirenix.mobile.actions.VariablePricingOptions"

    override fun getResponseType(): Class<out JsonPayload> = RateOffer::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET
}
