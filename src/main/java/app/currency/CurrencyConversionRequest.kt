/*
 * Describes a GET call to the account/ExchangeRates endpoint. Its address is built by the shared
 * environment configuration, and its reply is parsed into CurrencyRates.
 */
package app.currency

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.request.BankRequest
import app.response2.CurrencyRates

class CurrencyConversionRequest() : BankRequest() {

    override fun getActionName(): String = "CurrencyConversionRequest"

    override fun getResponseType(): Class<out Response2> = CurrencyRates::class.java

    override fun getMethod(): HttpMethod = HttpMethod.GET

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("account/ExchangeRates")
    }

    companion object {}
}
