/*
 * Builds the POST that saves one alert's per-account settings to
 * customernotification/accountconfig, the path the list request reads with a GET; the reply is a
 * plain Result.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONArray
import org.json.JSONObject
import payments.PushAccountConfig

/**
 * Saves the changed per-account settings of one alert, each account as PushAccountConfig writes it.
 */
class EasyAlertAccountConfigUpdateRequest(
    private val code: String?,
    private val accountConfigs: List<PushAccountConfig>
) : BankRequest() {

    override fun toJson(): JSONObject {
        val configs = JSONArray()
        // Each config becomes one array element in list order, so two configs give a two-element
        // array and an empty list sends an empty one.
        accountConfigs.forEach { configs.put(it.toJsonObject()) }
        return JSONObject(mapOf("Code" to code, "NotificationAccountConfigs" to configs))
    }

    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildApiUrl("customernotification/accountconfig")

    override fun getActionName(): String = "EasyAlertAccountConfigUpdateRequest"

    override fun getResponseType(): Class<out JsonPayload> = Result::class.java

    override fun getMethod(): HttpMethod = HttpMethod.POST

    companion object
}
