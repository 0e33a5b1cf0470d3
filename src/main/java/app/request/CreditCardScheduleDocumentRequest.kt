/*
 * Fetches a credit card schedule document by GET; getFormat returns DataFormat.BYTES and the
 * response type is a BinaryPayload, so the reply is handled as bytes.
 */
package app.request

import accounts.HttpMethod
import app.base.BinaryPayload
import app.config.EnvironmentConfig
import app.response.BinaryPayloadResponse

class CreditCardScheduleDocumentRequest(private val accountKey: String) : BankRequest() {

  override fun getActionName(): String? = ACTION_NAME

  override fun getResponseType(): Class<out BinaryPayload>? = BinaryPayloadResponse::class.java

  override fun getMethod() = HttpMethod.GET

  override fun getUrl(): String
    = String.format(EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/CreditCardSchedule/Document?accountGuid=%s"), accountKey)

  /**
   * The only request in this set that overrides the format.
   */
  override fun getFormat() = DataFormat.BYTES

  companion object {

    private const val ACTION_NAME = "au.com.brirenix.mobile.actions.credit_card_schedule_pdf"

  }
}
