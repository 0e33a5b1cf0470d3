package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.TransactionSummaryPeriodsResponse

/**
 * Takes no arguments: the URL for the periods carries no account or customer key.
 */
class TransactionSummaryPeriodsRequest : ActionHandler() {

    companion object {
    }

    override val actionName: String
        get() = "TransactionSummaryPeriodsRequest"

    override val responseType: Class<out JsonPayload>?
        get() = TransactionSummaryPeriodsResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    override val url: String
        get() = EnvironmentConfig.instance.buildApiUrl("accountstatements/transactionsummary/timeperiods")
}
