/*
 * Fetches the offset eligible accounts for one customer with a GET and reads the reply as
 * OffsetEligibleAccounts.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.OffsetEligibleAccounts

/**
 * Submit Offset Eligible Accounts Request
 */
class OffsetEligibleAccountsRequest(private val customerGuid: String) : BankRequest() {

    /**
     * The two string pieces are joined before buildApiUrl. The customer guid fills CustomerKey as
     * it is, and SupportsNonPackagedOffsetOpening is always sent as true.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("accountopening/OffsetEligibleAccounts?" +
                "CustomerKey=$customerGuid&SupportsNonPackagedOffsetOpening=true")
    }

    override fun getActionName(): String? {
        return "au.com.brirenix.mobile.actions.offseteligibleaccountsrequest"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return OffsetEligibleAccounts::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }

    companion object
}
