package app.response

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.onboarding.OnboardingTaskListResponse
import app.request.BankRequest

/**
 * Requests the set-up tasks of a home loan account. An instant refresh asks for the tasks' status
 * as it is now rather than as last worked out.
 */
class TaskListRequest(private val accountGuid: String, private val instantRefresh: Boolean) : BankRequest() {

    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl(String.format(
            "homeLoanOnboarding/Tasks?accountGuid=%s&instantRefresh=%s", Uri.encode(accountGuid), instantRefresh))
    }

    override fun getActionName(): String {
        return "HomeLoanOnboardingTaskListRequest"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return OnboardingTaskListResponse::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }
}
