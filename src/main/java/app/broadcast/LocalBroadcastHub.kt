package app.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The app's in-process broadcast bus. It is androidx LocalBroadcastManager's bus, so receivers
 * registered here and there hear the same broadcasts.
 */
class LocalBroadcastHub private constructor(private val manager: LocalBroadcastManager) {

    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) =
        manager.registerReceiver(receiver, filter)

    fun unregisterReceiver(receiver: BroadcastReceiver) = manager.unregisterReceiver(receiver)

    fun sendBroadcast(intent: Intent): Boolean = manager.sendBroadcast(intent)

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = LocalBroadcastHub(LocalBroadcastManager.getInstance(context))
    }
}
