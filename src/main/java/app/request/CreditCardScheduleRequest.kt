/*
 * Requests the credit card schedule of one account by GET and parses it as a CreditCardSchedule,
 * with the account GUID put into the query through String.format as given.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CreditCardSchedule

class CreditCardScheduleRequest(private val accountGuid: String) : BankRequest() {

    override fun getActionName(): String = "au.com.brirenix.mobile.actions.credit_card_schedule"

    override fun getResponseType(): Class<out JsonPayload>? = CreditCardSchedule::class.java

    override fun getMethod() = HttpMethod.GET

    override fun getUrl(): String
        = String.format(EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/CreditCardSchedule?accountGuid=%s"), accountGuid)
}
