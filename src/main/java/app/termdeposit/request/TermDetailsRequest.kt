/*
 * Describes a GET for the full details of one term deposit account, identified by its GUID in the
 * query string and parsed into TermDepositAccount.
 */
package app.termdeposit.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.term.TermDepositAccount

class TermDetailsRequest(private val accountGuid: String?) : BankRequest() {

    override fun getUrl(): String {
        // The GUID is percent-encoded the same way as in the end-of-term details request, so both
        // endpoints receive the identifier in the same form.
        val urlPath = String.format("TermDeposit/TermDetails?AccountGuid=%s", Uri.encode(accountGuid))
        return EnvironmentConfig.getInstance().buildApiUrl(urlPath)
    }

    override fun getActionName(): String {
        return "TermDetailsRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return TermDepositAccount::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }
}
