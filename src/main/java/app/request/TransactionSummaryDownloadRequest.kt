package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PdfResponse
import app.util.FormatUtils
import java.util.Date

class TransactionSummaryDownloadRequest(private var accountKey: String?, private var startDate: Date?, private var endDate: Date?) : ActionHandler() {

    companion object {
    }

    override val actionName: String
        get() = "TransactionSummaryDownloadRequest"

    override val responseType: Class<out JsonPayload>?
        get() = PdfResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    override val url: String
        get() {
            // FormatUtils is used here through a local alias.
            val dateFormat = FormatUtils
            val startDateString =  dateFormat.formatIsoDateOnly(startDate)
            val endDateString = dateFormat.formatIsoDateOnly(endDate)
            // Only the account key is URI-encoded. The date strings are appended exactly as
            // formatIsoDateOnly returns them.
            return EnvironmentConfig.instance.buildApiUrl("accountstatements/transactionsummary?accountkey=" + Uri.encode(accountKey) + "&startdate=" + startDateString + "&enddate=" + endDateString)
        }
}
