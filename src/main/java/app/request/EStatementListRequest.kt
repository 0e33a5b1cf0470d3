/*
 * Builds a paged GET for an account's statement list. The account key is always sent, and a paging
 * key is added only when one is set, so one instance can fetch successive pages.
 */
package app.request

import android.net.Uri
import app.config.EnvironmentConfig
import app.base.JsonPayload
import app.response.FenteTixResponse
import accounts.HttpMethod

/**
 * Requests the list of fenteTix for an account, optionally from a paging key.
 */
class EStatementListRequest(
        private var accountKey: String?,
        private var pagingKey: String?) : BankRequest() {

    /**
     * The URL is rebuilt on every call, so a key set through setPagingKey is used the next time;
     * for example, accountKey "a b" gives accountkey=a%20b.
     */
    override fun getUrl(): String {
        var url = String.format("%s?accountkey=%s",
                EnvironmentConfig.getInstance().buildApiUrl("accountstatements/estatementlist"),
                Uri.encode(this.accountKey))

        if(pagingKey != null) {
            url += "&pagingkey=" + Uri.encode(pagingKey)
        }

        return url
    }

    override fun getActionName(): String {
        return "EStatementListRequest"
    }

    override fun getResponseType(): Class<out JsonPayload> {
        return FenteTixResponse::class.java
    }

    override fun getMethod(): HttpMethod {
        return HttpMethod.GET
    }

    /**
     * Passing null drops the pagingkey parameter from the next URL.
     */
    fun setPagingKey(pagingKey: String?) {
        this.pagingKey = pagingKey
    }

    companion object
}
