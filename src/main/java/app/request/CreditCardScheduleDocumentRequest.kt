package app.request

import accounts.HttpMethod
import app.base.BinaryPayload
import app.config.EnvironmentConfig
import app.response.BinaryPayloadResponse

class CreditCardScheduleDocumentRequest(private val accountKey: String) : BankRequest() {

  override val actionName: String? = ACTION_NAME

  override val responseType: Class<out BinaryPayload>? = BinaryPayloadResponse::class.java

  override val method = HttpMethod.GET

  /**
   * The accountKey value is sent as the accountGuid query parameter.
   */
  override val url: String
    get() = String.format(EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/CreditCardSchedule/Document?accountGuid=%s"), accountKey)

  /**
   * The response is read as bytes rather than JSON, matching the BinaryPayload response type.
   */
  override val format = DataFormat.BYTES

  companion object {

    private const val ACTION_NAME = "au.com.brirenix.mobile.actions.credit_card_schedule_pdf"

  }
}
