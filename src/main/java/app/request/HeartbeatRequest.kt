package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CallbackResult

/**
 * GET to a fixed URL with no body, whose reply is parsed as CallbackResult.
 */
class HeartbeatRequest : BankRequest() {

  companion object {

    private const val ACTION_NAME = "HeartbeatRequest"

  }

  override val actionName: String = ACTION_NAME

  override val responseType: Class<out JsonPayload> = CallbackResult::class.java

  override val method: HttpMethod = HttpMethod.GET

  override val url: String
    get() = EnvironmentConfig.getInstance().buildApiUrl("user/heartbeat")

}
