/*
 * Deregisters a PayID. The GUID goes into the URL query, the identifier type and reason code go
 * into the POST body, and a Result is expected back.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.Result
import org.json.JSONObject
import payments.IdentifierType

class PayIdDeregisterRequest(private var payIdGuid: String?, private val payIdType: IdentifierType, private var reasonCode: String?) : BankRequest() {

    companion object {
    }

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.pay_id_deregister"

    override fun getResponseType(): Class<out JsonPayload>?
        = Result::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.POST

    /**
     * The GUID is inserted by String.format without URL encoding, and String.format writes a null
     * GUID as the text null.
     */
    override fun getUrl(): String
        = String.format(EnvironmentConfig.instance.buildApiUrl("user/PayIdDeRegister?payIdGuid=%s"), payIdGuid)

    override fun toJson(): JSONObject {
        return JSONObject(
            mapOf(
                "PayidType" to payIdType.name,
                "ReasonCode" to reasonCode,
            )
        )
    }
}
