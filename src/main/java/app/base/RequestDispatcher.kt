package app.base

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.request.BankRequest
import com.android.volley.Request
import java.net.CookieHandler
import java.net.URI

/**
 * The network layer's entry point. A screen gets a dispatcher for its tag and sends a BankRequest
 * through it: the request is built as a Volley request for its format (JSON, XML or bytes), tagged,
 * and queued. The reply comes back as a local broadcast whose action, and extra key, is the
 * request's intent key (its action name), carrying an [ApiResponse]. cancel drops what is still
 * queued under the tag.
 *
 * Requests to https go through [TlsNetworkClient], whose trust manager checks the server against
 * the whitelist. Plain http, which only the LOCAL environment uses, goes through [TestNetworkClient].
 */
class RequestDispatcher private constructor(tag: String?) {

    private val tag: String = tag ?: RequestDispatcher::class.java.simpleName

    fun send(context: Context?, request: BankRequest?) {
        if (context == null || request == null) return
        send(context, NetworkRequestParams<Payload>(request))
    }

    /**
     * Sends again a request that was built before, e.g. after a step-up changed its token.
     */
    fun send(context: Context?, params: NetworkRequestParams<*>?) {
        if (context == null || params == null) return
        val broadcaster = LocalBroadcastManager.getInstance(context)
        val intentFactory = BaseResponseListener.IntentFactory { key -> Intent(key) }
        // The session's cookies go as its store holds them now: the request goes out later, maybe
        // after the store was replaced (a logout dispatches ONTLOGOFF, then the app starts afresh).
        // An address that is no URI leaves them to the store at sending, as before.
        val cookies = runCatching { CookieHandler.getDefault()?.get(URI.create(params.url), emptyMap())?.get("Cookie") }
            .getOrNull().orEmpty()
        val factory = object : BrirenixRequestFactory<Payload>() {
            override fun buildHeaders(optionalHeaders: Map<String, String>?, requestToken: String?, bearerToken: String?) =
                super.buildHeaders(optionalHeaders, requestToken, bearerToken).apply {
                    if (cookies.isNotEmpty()) merge("Cookie", cookies.joinToString("; ")) { own, held -> "$own; $held" }
                }
        }

        @Suppress("UNCHECKED_CAST")
        val volleyRequest: Request<*> = when (params.requestType) {
            BankRequest.DataFormat.XML -> {
                val listener = XmlResponseListener(broadcaster, intentFactory, params as NetworkRequestParams<XmlResponse>)
                factory.createStringRequest(params, listener, listener, tag)
            }
            BankRequest.DataFormat.BYTES -> {
                val listener = ByteResponseListener(broadcaster, intentFactory, params as NetworkRequestParams<BinaryPayload>)
                factory.createByteRequest(params, listener, listener, tag)
            }
            else -> {
                val listener = JsonResponseListener(broadcaster, intentFactory, params as NetworkRequestParams<JsonPayload>)
                factory.createJsonRequest(params, listener, listener, tag)
            }
        }

        networkClient(context, params.url)?.getRequestQueue()?.add(volleyRequest)
    }

    @Suppress("UNUSED_PARAMETER")
    fun cancel(context: Context?) {
        TlsNetworkClient.instance?.getRequestQueue()?.cancelAll(tag)
        TestNetworkClient.instance?.getRequestQueue()?.cancelAll(tag)
    }

    // The other names the screens send under.

    fun dispatch(context: Context?, request: BankRequest?) = send(context, request)
    fun dispatch(context: Context?, params: NetworkRequestParams<*>?) = send(context, params)
    fun execute(context: Context?, request: BankRequest?) = send(context, request)
    fun sendRequest(context: Context?, request: BankRequest?) = send(context, request)
    fun dispatchRequest(context: Context?, request: BankRequest?) = send(context, request)
    fun enqueue(context: Context?, request: BankRequest?) = send(context, request)
    fun submit(context: Context?, request: BankRequest?) = send(context, request)
    fun resend(context: Context?, params: NetworkRequestParams<*>?) = send(context, params)

    companion object {
        @JvmStatic
        fun forTag(tag: String?) = RequestDispatcher(tag)

        private fun networkClient(context: Context, url: String?): BaseNetworkClient? =
            if (url != null && url.startsWith("http://")) TestNetworkClient.getOrCreate(context)
            else TlsNetworkClient.getOrCreate(context)

        // The other names the screens get a dispatcher under.

        @JvmStatic fun withTag(tag: String?) = forTag(tag)
        @JvmStatic fun getInstance(tag: String?) = forTag(tag)
        @JvmStatic operator fun get(tag: String?) = forTag(tag)
        @JvmStatic fun forScreen(tag: String?) = forTag(tag)
        @JvmStatic fun forFlow(tag: String?) = forTag(tag)
        @JvmStatic fun forClass(tag: String?) = forTag(tag)
        @JvmStatic fun forActivity(tag: String?) = forTag(tag)
        @JvmStatic fun forSource(tag: String?) = forTag(tag)
        @JvmStatic fun forName(tag: String?) = forTag(tag)
        @JvmStatic fun forKey(tag: String?) = forTag(tag)
        @JvmStatic fun forType(tag: String?) = forTag(tag)
        @JvmStatic fun forTarget(tag: String?) = forTag(tag)
        @JvmStatic fun forCaller(tag: String?) = forTag(tag)
        @JvmStatic fun forService(tag: String?) = forTag(tag)
        @JvmStatic fun forPageTag(tag: String?) = forTag(tag)
        @JvmStatic fun from(tag: String?) = forTag(tag)
        @JvmStatic fun dispatcherFor(tag: String?) = forTag(tag)
        @JvmStatic fun getDispatcher(tag: String?) = forTag(tag)
        @JvmStatic fun getInstanceForService(tag: String?) = forTag(tag)
    }
}
