/*
 * Asks by GET for the customer's PayID type eligibility, passing the customer GUID in the query as
 * given and parsing the reply as a PayidRegistrationResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PayidRegistrationResponse

class PayIdTypeEligibilitiesRequest(private val customerGuid: String) : BankRequest() {

  override fun getUrl(): String
    = EnvironmentConfig.getInstance().buildApiUrl(
        "user/PayIdTypeEligibility?customerGuid=$customerGuid"
    )

  override fun getActionName(): String = ACTION_NAME

  override fun getResponseType(): Class<out JsonPayload> = PayidRegistrationResponse::class.java

  companion object {
    const val ACTION_NAME = "PayIdTypeEligibilitiesRequest"
  }

  override fun getMethod(): HttpMethod = HttpMethod.GET
}
