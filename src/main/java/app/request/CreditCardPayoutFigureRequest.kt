/*
 * Requests the payout figure for a credit card account by GET and parses the reply as a
 * PayoutFigureResponse; the account key travels URI-encoded in the query.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.PayoutFigureResponse
import org.json.JSONObject

class CreditCardPayoutFigureRequest(private val accountKey: String?) : BankRequest() {
  /**
   * Builds a one-entry JSON object holding the account key under the name AccountKey.
   */
  override fun toJson(): JSONObject {
    return JSONObject(
        mapOf(
            "AccountKey" to accountKey
        )
    )
  }
  override fun getActionName(): String
    = "CreditCardPayoutFigureRequest"
  override fun getUrl(): String
    = String.format(EnvironmentConfig.getInstance().buildApiUrl("account/CreditCardPayoutFigure?accountKey=%s"), Uri.encode(accountKey))
  override fun getResponseType(): Class<out Response2>
    = PayoutFigureResponse::class.java
  override fun getMethod(): HttpMethod
    = HttpMethod.GET

  companion object
}
