/*
 * Defines a GET to the user heartbeat endpoint whose reply is parsed as a CallbackResult; it takes
 * no arguments, so every instance builds the same URL.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CallbackResult

class HeartbeatRequest : BankRequest() {

  companion object {

    private const val ACTION_NAME = "HeartbeatRequest"

  }

  override fun getActionName(): String = ACTION_NAME

  override fun getResponseType(): Class<out JsonPayload> = CallbackResult::class.java

  override fun getMethod(): HttpMethod = HttpMethod.GET

  override fun getUrl(): String
    = EnvironmentConfig.getInstance().buildApiUrl("user/heartbeat")

}
