/*
 * Defines a GET for one page of a mandate's action history; the reply is read as
 * MandateActionHistory.
 */
package app.mandate

import accounts.HttpMethod
import android.net.Uri
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import mandate.payments.MandateActionHistory

class MandateActionHistoryRequest(
    private val mandateGuid: String?,
    private val pagingKey: String?
) : BankRequest() {

    /**
     * Only the paging key is percent-encoded. A null key becomes an empty value, and a key of "a
     * b" is sent as PagingKey=a%20b, while mandateGuid goes in as given.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateActionHistory?MandateGuid=$mandateGuid&PagingKey=${Uri.encode(pagingKey ?: "")}")

    override fun getActionName(): String = "MandateActionHistoryRequest"
    override fun getResponseType(): Class<out Response2> = MandateActionHistory::class.java
    override fun getMethod() = HttpMethod.GET

    companion object
}
