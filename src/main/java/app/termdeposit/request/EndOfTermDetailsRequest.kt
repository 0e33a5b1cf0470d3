/*
 * Describes a GET for the end-of-term details of one term deposit account. The base request takes
 * the URL, action name, expected TermEndActionModel response class and method from these
 * overrides.
 */
package app.termdeposit.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.term.TermEndActionModel

class EndOfTermDetailsRequest(
    private val accountGuid: String?
) : BankRequest() {

    override fun getUrl(): String {
        // Uri.encode percent-encodes the GUID, so characters such as spaces or ampersands cannot
        // break the query string.
        val urlPath = String.format("TermDeposit/EndOfTerm?AccountGuid=%s", Uri.encode(accountGuid))
        return EnvironmentConfig.getInstance().buildApiUrl(urlPath)
    }

    override fun getActionName(): String {
        return "EndOfTermDetailsRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return TermEndActionModel::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }
}
