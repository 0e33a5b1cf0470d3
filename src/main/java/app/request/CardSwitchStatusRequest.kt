package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import model.CardSwitchStatus

/**
 * Checks whether the credit card account may switch its card type now.
 *
 * @param accountGuid: the credit card account
 */
class CardSwitchStatusRequest(private val accountGuid: String?) : BankRequest() {

    override fun getActionName(): String {
        return "cardSwitchStatusRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return CardSwitchStatus::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getUrl(): String {
        return String.format("%s?accountGuid=%s",
            EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/CardSwitch/Status"), Uri.encode(accountGuid))
    }
}
