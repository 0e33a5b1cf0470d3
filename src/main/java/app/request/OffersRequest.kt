/*
 * Fetches the offers list with a GET and reads it as OffersListResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.OffersListResponse

/**
 * Get List of Offers.
 */
class OffersRequest(private val markAsViewed: Boolean) : BankRequest() {

    /**
     * The Boolean is interpolated as the text true or false, so the query is either
     * markAsViewed=true or markAsViewed=false and needs no encoding.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("offers/List?markAsViewed=$markAsViewed")
    }

    override fun getActionName(): String? {
        return "au.com.brirenix.mobile.actions.offers"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return OffersListResponse::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }

    companion object
}
