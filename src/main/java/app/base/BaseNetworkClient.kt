package app.base

import android.content.Context
import android.content.IntentFilter
import accounts.Request2
import accounts.Response2
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.network.BaseServiceClient
import app.util.SystemHelper
import au.com.brirenix.mobile.domain.BrirenixApplication
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.Volley

/**
 * Manages the network connection with an endpoint and also listens to the broadcasts.
 */
abstract class BaseNetworkClient : BaseServiceClient() {

    /**
     * Stays null until configure runs.
     */
    private var requestQueue: RequestQueue? = null

    private val logoutReceiver = LogoutReceiver()

    /**
     * Creates the request queue that uses the custom HTTP stack.
     *
     * @param context the application context
     */
    protected open fun createRequestQueue(context: Context): RequestQueue {
        return Volley.newRequestQueue(context, createCustomHttpStack())
    }

    protected abstract fun createCustomHttpStack(): BaseHttpStack

    open fun getRequestQueue(): RequestQueue? {
        return requestQueue
    }

    open fun setRequestQueue(queue: RequestQueue?) {
        requestQueue = queue
    }

    /**
     * This client has no synchronous execution path, so it always returns null.
     */
    override fun execute(request: Request2): Response2? {
        return null
    }

    companion object {

        @Synchronized
        fun configure(context: Context, instance: BaseNetworkClient) {
            // Creates the queue and attaches a delivery built on the application context. It then
            // registers the logout receiver with the given context's local broadcast manager.
            // Calling configure twice registers the receiver a second time.
            instance.setRequestQueue(instance.createRequestQueue(context))

            instance.systemHelper = SystemHelper(BrirenixApplication.getAppContext())

            // Cancel queued requests, except logout requests, when this broadcast is received
            LocalBroadcastManager.getInstance(context).registerReceiver(instance.logoutReceiver, IntentFilter("au.com.brirenix.mobile.actions.mindyourowndamnbusiness"))
        }
    }
}
