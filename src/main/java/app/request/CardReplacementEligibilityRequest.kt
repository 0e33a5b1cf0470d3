/*
 * Builds a GET request that asks the card management service whether the card named by an access
 * key can be replaced. The query string turns on the damaged, lost/stolen and consolidated ACH
 * checks, and the reply is parsed as CardReplacementEligibilityResponse.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CardReplacementEligibilityResponse

class CardReplacementEligibilityRequest(private var accessKey: String?) : BankRequest() {

    override fun getUrl(): String
        {
            // The %s placeholder is filled only after the full URL is built. Uri.encode escapes
            // reserved characters in the key, so a key holding & or = cannot split the query.
            val url = EnvironmentConfig.instance.buildApiUrl("cardmanagement/CardReplacement/Eligibility?AccessKey=%s&PerformDamagedEligibility=true&PerformLostStolenEligibility=true&SupportsConsolidatedAch=true")
            return String.format(url, Uri.encode(accessKey))
        }

    override fun getActionName(): String
        = "CardReplacementEligibilityRequest"

    override fun getResponseType(): Class<out JsonPayload>?
        = CardReplacementEligibilityResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    companion object {
    }
}
