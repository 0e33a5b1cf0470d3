/*
 * Fetches the list of eligible token requestors with a GET, parsed into
 * JalroTixRequestorListResponse. It sends no parameters and no body, and the class is open for
 * subclassing.
 */
package app.request

import accounts.HttpMethod
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.JalroTixRequestorListResponse

/**
 * Get the list of eligible wallet provider
 */
open class EligibleRequestorsRequest : BankRequest() {

    companion object {}
    override fun getActionName(): String {
        return "au.com.brirenix.mobile.actions.card_connections_token_requestor_list"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return JalroTixRequestorListResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    /**
     * The path is fixed, so every instance produces the same URL.
     */
    override fun getUrl(): String {
        return EnvironmentConfig.getInstance()
            .buildApiUrl("cardmanagement/Token/EligibleRequestors")
    }
}
