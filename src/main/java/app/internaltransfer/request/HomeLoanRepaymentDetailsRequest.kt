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

    override val actionName: String
        get() = "HomeLoanRepaymentDetailsRequest"

    override val responseType: Class<out Response2>
        get() = HomeLoanAccountResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    /**
     * Uri.encode percent-encodes the guid so characters like '&' or '=' cannot break or add query
     * parameters. For example, "a&b" is sent as "a%26b".
     */
    override val url: String
        get() = String.format(
            "%s?AccountGuid=%s",
            EnvironmentConfig.getInstance().buildApiUrl(
                "homeloantasks/HomeLoanRepayment/RepaymentDetails"
            ),
            Uri.encode(accountGuid)
        )

    companion object 
}
