/*
 * Downloads a transaction summary for one account between two dates by GET, with the reply typed
 * as PdfResponse. All three values travel in the query string.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PdfResponse
import app.util.FormatUtils
import java.util.Date

class TransactionSummaryDownloadRequest(private var accountKey: String?, private var startDate: Date?, private var endDate: Date?) : BankRequest() {

    companion object {
    }

    override fun getActionName(): String
        = "TransactionSummaryDownloadRequest"

    override fun getResponseType(): Class<out JsonPayload>?
        = PdfResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    override fun getUrl(): String
        {
            // Refers to FormatUtils itself; the local name only shortens the two calls below.
            val dateFormat = FormatUtils
            val startDateString =  dateFormat.formatIsoDateOnly(startDate)
            val endDateString = dateFormat.formatIsoDateOnly(endDate)
            // Only the account key is URL-encoded. Both dates are inserted exactly as
            // formatIsoDateOnly returns them, and the whole query is assembled before buildApiUrl
            // runs.
            return EnvironmentConfig.instance.buildApiUrl("accountstatements/transactionsummary?accountkey=" + Uri.encode(accountKey) + "&startdate=" + startDateString + "&enddate=" + endDateString)
        }
}
