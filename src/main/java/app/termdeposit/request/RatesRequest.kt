/*
 * Describes a GET for term deposit rates for one product, deposit amount and effective date,
 * parsed into RateList. All three inputs go into the query string, each percent-encoded
 * separately.
 */
package app.termdeposit.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.term.RateList
import app.termdeposit.model.TermDepositProduct

class RatesRequest(
    private val productKey: TermDepositProduct?,
    private val depositAmount: Int?,
    private val effectiveDate: String?
) : BankRequest() {

    override fun getUrl(): String {
        // The product key and the amount are turned into strings with toString before encoding, so
        // an amount of 5000 becomes DepositAmount=5000.
        val urlPath = String.format(
            "TermDeposit/TermDepositRates?ProductKey=%s&DepositAmount=%s&EffectiveDate=%s",
            Uri.encode(productKey.toString()),
            Uri.encode(depositAmount.toString()),
            Uri.encode(effectiveDate)
        )
        return EnvironmentConfig.getInstance().buildApiUrl(urlPath)
    }

    override fun getActionName(): String {
        return "RatesRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return RateList::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }
}
