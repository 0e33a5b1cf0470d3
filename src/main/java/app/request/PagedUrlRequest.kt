package app.request

import accounts.HttpMethod
import app.base.Response2
import app.response.BatchPaymentsResponse

/**
 * url is used as given, not passed through buildApiUrl.
 */
open class PagedUrlRequest(url: String,
                           pagingKey: String?) : ActionHandler() {

    companion object
    override val actionName: String
        get() = "au.com.brirenix.mobile.thisisseriousmum"

    override val responseType: Class<out Response2>
        get() = BatchPaymentsResponse::class.java

    override val method: HttpMethod
        get() = HttpMethod.GET

    /**
     * Assumes url2 has no query yet. E.g. "a/b" with key "k1" gives "a/b?pagingKey=k1".
     */
    override val url: String
        get() = pagingKey?.let { "$url2?pagingKey=$it" } ?: url2

    open val pagingKey: String? = pagingKey

    // The constructor's url parameter, without the paging key
    open val url2: String = url
}
