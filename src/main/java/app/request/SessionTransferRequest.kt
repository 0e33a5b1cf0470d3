/*
 * Starts a session transfer to an OpenBankingPage with a GET request, using the page's label as
 * the target query parameter. The reply is parsed as TargetUrlResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.TargetUrlResponse
import app.sharing2.OpenBankingPage

/**
 * Starts session transfer.
 *
 * @param target: the page the session is transferred to
 */
class SessionTransferRequest(private var target: OpenBankingPage) : BankRequest() {

    companion object {}
    override fun getActionName(): String {
        return "SessionTransferRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return TargetUrlResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    /**
     * For a page whose label is "X", the URL ends in "SessionTransfer?target=X".
     */
    override fun getUrl(): String {
        return String.format(
            EnvironmentConfig.getInstance().buildApiUrl("sessiontransfer/SessionTransfer?target=%s"),
            target.label
        )
    }
}
