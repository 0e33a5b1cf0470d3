/*
 * Builds the GET URL for offers/Legacy/InstalmentLoan, passing the account GUID, account key and
 * promo code as query parameters, plus a page value when one is given. The reply is read as
 * PurchasesResponse.
 */
package app.request

import android.net.Uri
import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.PurchasesResponse

class InstalmentLoanPurchaseListRequest(private val accountGuid: String,
                                        private val accountKey: String,
                                        private val promoCode: String,
                                        private val page: String?) :
        BankRequest() {

    override fun getUrl(): String
        {
            // Only accountKey is percent-encoded through Uri.encode; accountGuid and promoCode are
            // inserted as given.
            var url = String.format("offers/Legacy/InstalmentLoan" +
                    "?accountguid=%s" +
                    "&accountkey=%s" +
                    "&promocode=%s", accountGuid, Uri.encode(accountKey), promoCode)
            // A null page leaves the parameter out entirely. A page of "2" appends &page=2 after
            // the promo code.
            page?.let {
                url += "&page=$it"
            }
            // The API base is applied only after the whole query string has been built.
            return EnvironmentConfig.instance.buildApiUrl(url)
        }

    companion object {
    }

    override fun getActionName(): String
        = "au.com.brirenix.mobile.actions.instalment_loan_purchase_list_request"

    override fun getResponseType(): Class<out JsonPayload>
        = PurchasesResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET
}
