package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.features.FeatureFlag
import app.response.RewardsSsoUrl
import app.util.FeatureToggles

/**
 * Get the SSO token and URL for the more rewards
 */
class MoreRewardsSsoRequest : BankRequest() {

    companion object {}

    /**
     * Gets the url used to sign up for the rewards app.
     * URL is slightly different depending on the state of the feature_rewards_sso feature flag
     * @return the API URL for the request
     */
    public override fun getUrl(): String {
        // The flag is read on every call, so toggling it changes the next URL that is built.
        val lwr: Boolean = FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_rewards_sso)
        // Both branches keep the same action name and response type, and only the endpoint
        // differs. With the flag on, the session transfer init path carries
        // DestinationApp=MoreRewards.
        val urlFragment: String = if (lwr) {
            // put the destination app as parameter
            "sessiontransfer/SessionTransfer/identitytransferinit?DestinationApp=MoreRewards"
        } else {
            "user/morerewards"
        }
        return EnvironmentConfig.getInstance().buildApiUrl(urlFragment)
    }

    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.morerewardsssorlandtokenrequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return RewardsSsoUrl::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }
}
