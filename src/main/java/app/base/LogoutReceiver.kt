/*
 * Cancels every request on the shared TLS client's queue when a broadcast arrives, except requests
 * tagged with the logout receiver's simple name.
 */
package app.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver
import com.android.volley.Request
import com.android.volley.RequestQueue

class LogoutReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        TlsNetworkClient.getOrCreate(context)?.getRequestQueue()?.cancelAll(RequestQueue.RequestFilter { request ->
            isNotLogoutRequest(request)
        })
    }

    private fun isNotLogoutRequest(request: Request<*>): Boolean {
        // The comparison uses equals, so a request with a null tag counts as not a logout request
        // and is cancelled.
        return !LogoutBroadcastReceiver::class.java.simpleName.equals(request.tag)
    }
}
