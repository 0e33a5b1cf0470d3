/*
 * Describes a GET request for the temporary card eligible accounts action. It uses the URL built
 * by EnvironmentConfig, and its response is parsed as EligibleAccountsResponse.
 */
package app.cardmanagement.request

import accounts.HttpMethod
import app.cardmanagement.model.EligibleAccountsResponse
import app.config.EnvironmentConfig
import app.request.BankRequest

class EligibleAccountsRequest : BankRequest() {

    override fun getActionName(): String {
        return "TemporaryCardEligibleAccounts"
    }

    override fun getResponseType(): Class<EligibleAccountsResponse> {
        return EligibleAccountsResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("cardmanagement/VirtualCard/EligibleAccounts")
    }
}
