/*
 * Builds a GET for a mandate's linked accounts for one customer; the reply is read as
 * MandateLinkedAccounts.
 */
package app.mandate

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import mandate.payments.MandateLinkedAccounts

class MandateLinkedAccountsRequest(
    private val customerGuid: String,
    private val mandateGuid: String
) : BankRequest() {

    /**
     * Both ids go into the query without encoding, customer first and then mandate.
     */
    override fun getUrl(): String =
        EnvironmentConfig.getInstance().buildUrl("mandatepayment/MandateLinkedAccounts?CustomerGuid=$customerGuid&MandateGuid=$mandateGuid")

    override fun getActionName(): String = "MandateLinkedAccountsRequest"
    override fun getResponseType(): Class<out Response2> = MandateLinkedAccounts::class.java
    override fun getMethod() = HttpMethod.GET

    companion object
}
