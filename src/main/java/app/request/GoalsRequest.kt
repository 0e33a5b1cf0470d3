/*
 * Requests goals for several accounts in one GET, parsed as a GoalsResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.GoalsResponse
import au.com.brirenix.mobile.domain.objects.Account

data class GoalsRequest(val accounts: List<Account>) : BankRequest() {
  companion object {
    const val ACTION_NAME = "au.com.brirenix.mobile.actions.goalsrequest"
  }

  override fun getUrl(): String
    {
      // Accounts without a GUID are dropped and the rest become repeated parameters, e.g. GUIDs a1
      // and b2 give goals?accountGuid=a1&accountGuid=b2, while an empty list gives goals? with
      // nothing after it.
      val ids = accounts.mapNotNull { it.accountGUID }.joinToString("&") { "accountGuid=$it" }
      return EnvironmentConfig.getInstance().buildApiUrl("goals?$ids")
    }

  override fun getActionName(): String = ACTION_NAME
  override fun getResponseType(): Class<out JsonPayload> = GoalsResponse::class.java
  override fun getMethod(): HttpMethod = HttpMethod.GET
}
