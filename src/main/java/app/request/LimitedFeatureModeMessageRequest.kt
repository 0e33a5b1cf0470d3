package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.LimitedFeatureModeMessageResponse

/**
 * Limited Feature Mode Message - fetch the dynamic message about whether the user can continue to
 * operate during the limited feature state.
 */
class LimitedFeatureModeMessageRequest : BankRequest() {

    override fun getActionName(): String
        = Companion.actionName

    override fun getResponseType(): Class<out JsonPayload>
        = LimitedFeatureModeMessageResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * Uses the configured URL as is, without buildApiUrl. A null value becomes an empty URL
     * string.
     */
    override fun getUrl(): String
        = EnvironmentConfig.instance.getLimitedModeMessage() ?: ""

    /**
     * Constant so the action name can be referenced without an instance.
     */
    companion object {
        const val actionName = "LimitedFeatureModeMessageRequest"
    }

}
