/*
 * Sends a GET to the card status endpoint with the access key as a query parameter and parses the
 * reply as CardStatusResponse. The class is open, so a subclass can override any of these hooks.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CardStatusResponse

open class CardStatusRequest(private var accessKey: String?) : BankRequest() {

    companion object {
    }

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.card_status_request"

    override fun getResponseType(): Class<out JsonPayload>?
        = CardStatusResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    override fun getUrl(): String
        {
            var url = EnvironmentConfig.instance.buildApiUrl("cardmanagement/CardStatus")
            // The query is appended after buildApiUrl, with the key URL-encoded; a key "a b" gives
            // the suffix "?accessKey=a%20b".
            return String.format("%s?accessKey=%s", url, Uri.encode(accessKey))

        }
}
