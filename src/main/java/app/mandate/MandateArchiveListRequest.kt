/*
 * Builds a GET that lists archived mandates for one customer; the reply is read as
 * MandateArchiveListResponse.
 */
package app.mandate

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import mandate.payments.MandateArchiveListResponse

class MandateArchiveListRequest(
    private val customerGuid: String
) : BankRequest() {

    /**
     * customerGuid is placed in the query without encoding, so it must already be safe to put in a
     * URL.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateArchiveList?CustomerGuid=$customerGuid")

    override fun getActionName(): String = "MandateArchiveListRequest"
    override fun getResponseType(): Class<out Response2> = MandateArchiveListResponse::class.java
    override fun getMethod() = HttpMethod.GET

    companion object
}
