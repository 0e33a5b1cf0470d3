/*
 * Fetches the list of transaction summary time periods by GET, with no parameters, and reads the
 * reply as a TransactionSummaryPeriodsResponse. The path sits under the same
 * accountstatements/transactionsummary prefix as the download request.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.TransactionSummaryPeriodsResponse

class TransactionSummaryPeriodsRequest : BankRequest() {

    companion object {
    }

    override fun getActionName(): String
        = "TransactionSummaryPeriodsRequest"

    override fun getResponseType(): Class<out JsonPayload>?
        = TransactionSummaryPeriodsResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    override fun getUrl(): String
        = EnvironmentConfig.instance.buildApiUrl("accountstatements/transactionsummary/timeperiods")
}
