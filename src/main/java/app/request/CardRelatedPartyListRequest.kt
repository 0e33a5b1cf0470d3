/*
 * Builds a GET for the access devices related to one account, which is named by accountGuid in the
 * query string, and reads the reply as CardRelatedPartyListResponse.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CardRelatedPartyListResponse

/**
 * Lists the cards related to the account.
 */
class CardRelatedPartyListRequest(private var accountGuid: String?) : BankRequest() {

    /**
     * The %s placeholder is filled after buildApiUrl returns; Uri.encode returns null for a null
     * guid, and %s prints that as the text null.
     */
    override fun getUrl(): String {
        return String.format(
                EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/CardRelatedAccessDevices?AccountGuid=%s"),
                Uri.encode(accountGuid)
        )
    }

    override fun getActionName(): String {
        return "CardRelatedPartyListRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return CardRelatedPartyListResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    companion object
}
