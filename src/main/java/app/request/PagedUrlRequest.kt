package app.request

import accounts.HttpMethod
import android.net.Uri
import app.base.Response2
import app.response.BatchPaymentsResponse

/**
 * url is used as given, not passed through buildApiUrl.
 */
open class PagedUrlRequest(url: String,
                           pagingKey: String?) : BankRequest() {

    companion object {}
    override fun getActionName(): String
        = "au.com.brirenix.mobile.thisisseriousmum"

    override fun getResponseType(): Class<out Response2>
        = BatchPaymentsResponse::class.java

    override fun getMethod(): HttpMethod
        = HttpMethod.GET

    /**
     * Assumes url2 has no query yet. E.g. "a/b" with key "k1" gives "a/b?pagingKey=k1"; the key is
     * percent-encoded.
     */
    override fun getUrl(): String
        = pagingKey?.let { "$url2?pagingKey=${Uri.encode(it)}" } ?: url2

    open val pagingKey: String? = pagingKey

    // The constructor's url parameter, without the paging key
    open val url2: String = url
}
