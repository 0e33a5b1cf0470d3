/*
 * Builds a GET that fetches the repayment details of one home loan account and reads the reply as
 * a HomeLoanAccountResponse.
 */
package app.internaltransfer.request

import accounts.HttpMethod
import android.net.Uri
import app.base.Response2
import app.config.EnvironmentConfig
import app.loan.HomeLoanAccountResponse
import app.request.BankRequest

/**
 * A [BankRequest] that gets the repayment details of a home loan given the account guid
 */
class HomeLoanRepaymentDetailsRequest(private val accountGuid: String) : BankRequest() {

    override fun getActionName(): String
        = "HomeLoanRepaymentDetailsRequest"

    override fun getResponseType(): Class<out Response2>
        = HomeLoanAccountResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * Uri.encode percent-encodes the guid before it becomes the AccountGuid query value, so spaces
     * or ampersands cannot split the query string; for example a guid "a b" is sent as
     * AccountGuid=a%20b.
     */
    override fun getUrl(): String
        = String.format(
            "%s?AccountGuid=%s",
            EnvironmentConfig.getInstance().buildApiUrl(
                "homeloantasks/HomeLoanRepayment/RepaymentDetails"
            ),
            Uri.encode(accountGuid)
        )

    companion object 
}
