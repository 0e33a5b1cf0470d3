package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.LimitedFeatureModeSummaryResponse
import app.ui.ext.limitedFeatureParams

/**
 * Limited Feature Mode Summary - fetch the last known balances that Home shows while the bank
 * runs in limited feature mode.
 */
class LimitedFeatureModeSummaryRequest : BankRequest() {

    override fun getHeaders(): Map<String, String> {
        return limitedFeatureParams()
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("account/LimitedFeatureModeSummary")
    }

    override fun getActionName(): String {
        return REQUEST_NAME
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return LimitedFeatureModeSummaryResponse::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }

    companion object {
        const val REQUEST_NAME = "LimitedFeatureModeSummaryRequest"
    }
}
