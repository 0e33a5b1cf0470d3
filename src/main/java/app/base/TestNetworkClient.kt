package app.base

import accounts.UserContext
import android.content.Context
import com.android.volley.Request
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.HttpResponse
import com.android.volley.toolbox.HurlStack
import java.net.URLEncoder

/**
 * Manages the network client for the test environment.
 *
 * This class customises the network connection by capturing the user ID and passing it as a header.
 *
 * @see BaseNetworkClient
 */
open class TestNetworkClient : BaseNetworkClient() {

    private val testHeaderName = "X-APITesting"

    /**
     * Every request through this stack carries the user agent, the user ID, the URL-encoded
     * session ID and, when set, the selected test servers.
     */
    override fun createCustomHttpStack(): BaseHttpStack {
        return object : HurlStack() {

            override fun executeRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
                // Copying leaves the caller's header map unchanged. Values are nullable because
                // the user ID or session ID may be null.
                val newHeaders = HashMap<String, String?>(additionalHeaders)

                val userId = UserContext.getInstance().userId
                val userAgent = UserContext.getInstance().buildUserAgent()
                val sessionId = UserContext.getInstance().sessionId?.let {
                    URLEncoder.encode(it, "UTF-8")
                }

                newHeaders.put("User-Agent", userAgent)

                newHeaders.put("pan", userId)
                newHeaders.put("SessionId", sessionId)

                // Find currently selected environment and send as a header
                UserContext.getInstance().selectedServers?.let {
                    newHeaders[testHeaderName] = it
                }

                return super.executeRequest(request, newHeaders)
            }

        }
    }

    // Make this a single instance to reuse the queue
    companion object {
        /**
         * Created lazily and configured once under the class lock. Later calls return the same
         * instance and ignore their context.
         */
        var instance: TestNetworkClient? = null

        @JvmStatic
        @Synchronized
        fun getOrCreate(context: Context): TestNetworkClient? {
            if (instance == null) {
                instance = TestNetworkClient()
                instance?.let { BaseNetworkClient.configure(context, it) }
            }
            return instance
        }

    }

}
