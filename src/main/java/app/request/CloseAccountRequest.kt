/*
 * Sends a POST asking the server to close the account described by a CloseAccountModel, and
 * expects a Result back. The body takes the model's GUID, reason and reason index, plus fixed
 * channel and destination values.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.Result
import account.closure.CloseAccountModel
import org.json.JSONObject

class CloseAccountRequest(private val account: CloseAccountModel) : BankRequest() {
    companion object

    public override fun toJson(): JSONObject {
        // The safe call makes closureReasonCode null whenever the model has no closureReason. The
        // salesChannel and destination values are the same for every closure request.
        val map: HashMap<String, Any?> = hashMapOf(
            "accountGuid" to account.accountGuid,
            "closureReasonCode" to account.closureReason?.code,
            "closureReasonIndex" to account.closureReasonIndex,
            "salesChannel" to "DIGICHL",
            "destination" to "OTHER"
        )
        return JSONObject(map)
    }

    override fun getActionName(): String {
        return "QacCloseAccountRequest"
    }

    override fun getResponseType(): Class<out Response2> {
        return Result::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("accountmanagement/CloseAccount")
    }
}
