/*
 * Builds a GET request for the customer's card list, parsed as AccessListResponse. The URL always
 * carries the customer key, and it also carries a page parameter once a caller has set page.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AccessListResponse

/**
 * Get all cards belonging to this customer.
 *
 * @param customerKey: the unique customer ID
 */
class CardListRequest(private val customerKey: String) : BankRequest() {

    companion object

    var page: String? = null

    override fun getUrl(): String {
        var url: String = String.format(
            EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/CardsList?customerKey=%s"), customerKey
        )

        // The page parameter is added only when page is non-null. For example, key "K" and page
        // "2" give a query of "?customerKey=K&page=2", while a null page leaves just
        // "?customerKey=K".
        page?.let {
            url += String.format("&page=%s", page)
        }

        return url
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.digital_card_list"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return AccessListResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }
}
