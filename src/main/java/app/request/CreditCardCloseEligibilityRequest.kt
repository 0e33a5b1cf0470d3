/*
 * Builds a GET request that asks whether one customer's credit card account may be closed. The
 * inherited request machinery reads the action name, response class, method and URL from these
 * overrides and parses the reply as CloseAllowance.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CloseAllowance

class CreditCardCloseEligibilityRequest(private val customerGuid: String, private val accountGuid: String) : BankRequest() {

    override fun getActionName(): String
        = ACTION_NAME

    override fun getResponseType(): Class<out JsonPayload>
        = CloseAllowance::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    override fun getUrl(): String
        {
            val format = EnvironmentConfig.getInstance().buildApiUrl("account/creditcardclosureeligibility?customerGuid=%s&accountGuid=%s")
            // The placeholders are filled in order: customer GUID first, then account GUID.
            return String.format(format, *arrayOf(this.customerGuid, this.accountGuid))
        }

    companion object {

        val ACTION_NAME = "CreditCardCloseEligibilityRequest"
    }
}
