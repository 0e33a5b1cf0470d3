package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CardReplacementEligibilityResponse

class CardReplacementEligibilityRequest(private var accessKey: String?) : ActionHandler() {

    override val url: String
        get() {
            // The eligibility flags are fixed in the template. Only the access key varies, and it
            // is URI-encoded first so its characters cannot add or split query parameters.
            val url = EnvironmentConfig.instance.buildApiUrl("cardmanagement/CardReplacement/Eligibility?AccessKey=%s&PerformDamagedEligibility=true&PerformLostStolenEligibility=true&SupportsConsolidatedAch=true")
            return String.format(url, Uri.encode(accessKey))
        }

    override val actionName: String
        get() = "CardReplacementEligibilityRequest"

    override val responseType: Class<out JsonPayload>?
        get() = CardReplacementEligibilityResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    companion object {
    }
}
