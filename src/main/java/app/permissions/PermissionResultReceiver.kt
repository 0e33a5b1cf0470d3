/*
 * Relays the outcome of a permission request inside the app: the companion helper puts the request
 * code, permission names and grant results under fixed extra keys on an intent with a fixed action
 * and sends it through LocalBroadcastHub.
 */
package app.permissions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.broadcast.LocalBroadcastHub

class PermissionResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

    }

    companion object {
        fun sendPermissionResult(context: Context, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            val intent = Intent("BROADCAST_ACTION")
                .putExtra("REQUEST_CODE", requestCode)
                .putExtra("PERMISSIONS", permissions)
                .putExtra("GRANT_RESULTS", grantResults)
            LocalBroadcastHub.getInstance(context).sendBroadcast(intent)
        }
    }
}
