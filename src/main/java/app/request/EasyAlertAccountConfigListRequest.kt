/*
 * Loads an alert's per-account settings with a GET to customernotification/accountconfig, the same
 * path that EasyAlertAccountConfigUpdateRequest POSTs changes to.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PushNotificationsAccountConfigListResponse

/**
 * Loads one alert's per-account settings (on or off, and its amount) by the alert's code.
 */
class EasyAlertAccountConfigListRequest(private val code: String?) : BankRequest() {

    /**
     * The code goes in the query string after Uri.encode, so a code such as "low balance" is sent
     * as low%20balance.
     */
    override fun getUrl(): String = String.format(
        "%s?code=%s",
        EnvironmentConfig.getInstance().buildApiUrl("customernotification/accountconfig"),
        Uri.encode(code)
    )

    override fun getActionName(): String = "EasyAlertAccountConfigListRequest"

    override fun getResponseType(): Class<out JsonPayload> = PushNotificationsAccountConfigListResponse::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET

    companion object
}
