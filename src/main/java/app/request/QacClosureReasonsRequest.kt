/*
 * Fetches the list of account closure reasons with a plain GET that has no query parameters and no
 * body, and reads the reply as ClosureReasonsResponse.
 */
package app.request

import accounts.HttpMethod
import app.base.Response2
import app.config.EnvironmentConfig
import app.response.ClosureReasonsResponse

/**
 * Obtains a list of reasons for account closure.
 */
class QacClosureReasonsRequest : BankRequest() {

    override fun getActionName(): String {
        return "QacClosureReasonsRequest"
    }

    override fun getResponseType(): Class<out Response2>? {
        return ClosureReasonsResponse::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }

    /**
     * The path is fixed, so every instance requests the same URL.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.getInstance().buildApiUrl("accountmanagement/ClosureReasons")
    }

    companion object
}
