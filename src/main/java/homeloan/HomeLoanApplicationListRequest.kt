package homeloan

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.onboarding.ApplicationList
import app.request.BankRequest

/**
 * Requests the customer's home-loan applications that are still being set up, for the tracker on
 * Home.
 */
class HomeLoanApplicationListRequest : BankRequest() {

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("homeLoanOnboarding/Applications")
    }

    override fun getActionName(): String {
        return "HomeLoanApplicationListRequest"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return ApplicationList::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }
}
