/*
 * Submits a PayID for verification by POST: the customer GUID goes in the query, the type and
 * value go in a JSON body, and the outcome is parsed as a Result.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject
import java.util.HashMap

class PayIdVerificationRequest(private val customerGuid: String, private val payIdType: String, private val payIdValue: String) : BankRequest() {

  /**
   * Body keys use the spelling PayidType and PayidValue; both values are non-null strings, so each
   * key is always present.
   */
  override fun toJson(): JSONObject {
    val map: MutableMap<String, String> = HashMap()
    map["PayidType"] = payIdType
    map["PayidValue"] = payIdValue
    return JSONObject(map)
  }

  override fun getUrl(): String
    = String.format(EnvironmentConfig.getInstance().buildApiUrl("user/PayIdVerification?customerGuid=%s"), customerGuid)

  override fun getActionName(): String = ACTION_NAME

  override fun getResponseType(): Class<out JsonPayload> = Result::class.java

  override fun getMethod(): HttpMethod = HttpMethod.POST

  override fun getStepUpToken(): String?
    = token

  private var token: String? = null

  companion object {
    const val ACTION_NAME = "au.com.brirenix.mobile.actions.pay_id_verification"
  }
}
