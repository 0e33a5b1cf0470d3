/*
 * Builds a GET request for an account's access list, read back as an AccountAccessResult, with an
 * optional paging key for fetching further pages.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.AccountAccessResult

class CardAccessRequest(private val accountGuid: String?, private val pagingKey: String?) : BankRequest() {

  override fun getActionName() = "au.com.brirenix.mobile.actions.accessme!"

  override fun getUrl(): String
    {
      var url = String.format(EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/AccountAccessList?accountGuid=%s"), accountGuid)

      // Appended only when non-null; Uri.encode escapes characters such as & or = so the key stays
      // a single query parameter.
      pagingKey?.let {
        url += String.format("&pagingKey=%s", Uri.encode(it))
      }

      return url
    }

  override fun getResponseType(): Class<out JsonPayload>
    = AccountAccessResult::class.java

  override fun getMethod(): HttpMethod
    = HttpMethod.GET

  companion object
}
