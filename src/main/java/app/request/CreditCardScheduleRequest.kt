package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.CreditCardSchedule

class CreditCardScheduleRequest(private val accountGuid: String) : BankRequest() {

    override val actionName: String = "au.com.brirenix.mobile.actions.credit_card_schedule"

    override val responseType: Class<out JsonPayload>? = CreditCardSchedule::class.java

    override val method = HttpMethod.GET

    /**
     * Same path as the schedule document request but without "/Document". This reply is parsed as
     * CreditCardSchedule rather than read as bytes.
     */
    override val url: String
        get() = String.format(EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/CreditCardSchedule?accountGuid=%s"), accountGuid)
}
