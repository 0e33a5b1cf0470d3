/*
 * Fetches the details of a promotional offer for one account by GET, with the account GUID and
 * promo code placed in the query string.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.OfferDetailsResponse

class OfferDetailsRequest(
    private val accountGuid: String,
    private val promoCode: String
) : BankRequest() {

    /**
     * ACTION is public in the companion, so other code can refer to the same action name that
     * getActionName returns.
     */
    companion object {
        const val ACTION = "au.com.brirenix.mobile.offerdetailsrequest"
    }

    override fun getActionName(): String {
        return OfferDetailsRequest.ACTION
    }

    override fun getResponseType(): Class<out Response2> {
        return OfferDetailsResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getUrl(): String {
        return String.format(
            EnvironmentConfig.getInstance().buildApiUrl("offers/details?accountGuid=%s&promoCode=%s"),
            accountGuid, promoCode
        )
    }
}
