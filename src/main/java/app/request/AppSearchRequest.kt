/*
 * Builds a GET to search/AppSearch carrying the term in the query string; the reply is read as
 * JalroTixPayloadResponse.
 */
package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.JsonPayload
import app.config.EnvironmentConfig
import app.response.JalroTixPayloadResponse

/**
 * Searches the app's actions and help articles for the words of a term.
 */
class AppSearchRequest(private val term: String) : BankRequest() {

    override fun getUrl(): String {
        // Uri.encode percent-escapes the term, so "pay bills" is sent as pay%20bills and an & in
        // the term cannot start a second parameter.
        return EnvironmentConfig.getInstance().buildApiUrl(String.format("search/AppSearch?term=%s", Uri.encode(term)))
    }

    override fun getActionName(): String {
        return "AppSearchRequest"
    }

    override fun getResponseType(): Class<out JsonPayload>? {
        return JalroTixPayloadResponse::class.java
    }

    override fun getMethod(): HttpMethod? {
        return HttpMethod.GET
    }
}
