/*
 * Builds a GET that lists the periodical payments of one account and reads the reply as a
 * PeriodicalPaymentsResponse; it uses the same internaltransfer/PeriodicalPayment path as
 * CreatePeriodicalPaymentRequest.
 */
package app.internaltransfer.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.loan.PeriodicalPaymentsResponse
import app.request.BankRequest

/**
 * A [BankRequest] that gets the periodical payments of an account given the account guid
 */
class ViewPeriodicalPaymentsRequest(private val accountGuid: String) : BankRequest() {

    override fun getActionName(): String
        = "ViewPeriodicalPaymentsRequest"

    override fun getResponseType(): Class<out JsonPayload>
        = PeriodicalPaymentsResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * Uri.encode runs on the guid before it is placed after AccountGuid=, so characters such as &
     * or = stay inside the parameter value.
     */
    override fun getUrl(): String
        = String.format(
            "%s?AccountGuid=%s",
            EnvironmentConfig.getInstance().buildApiUrl(
                "internaltransfer/PeriodicalPayment/View"
            ),
            Uri.encode(accountGuid)
        )

    companion object 
}
