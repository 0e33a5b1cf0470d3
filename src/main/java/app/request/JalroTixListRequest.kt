package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.JalroTixListResponse

/**
 * Gets the card connections (wallet and merchant tokens) of a card.
 *
 * @param accessKey: the access key of the card
 */
class JalroTixListRequest(private val accessKey: String?) : BankRequest() {

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.card_connections_list_request"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return JalroTixListResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getUrl(): String {
        return String.format("%s?accessKey=%s",
            EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/Token/List"), Uri.encode(accessKey))
    }
}
