package base

import android.app.Activity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.ErrorDialogReceiver

/**
 * Shows the error dialog for the replies of the given request actions only.
 */
open class DefaultErrorReceiver(activity: Activity, actions: List<String>) : ErrorDialogReceiver(activity) {

    // Null while the base constructor registers this receiver, which it does before this is set.
    private val expectedActions: List<String>? = actions

    init {
        // Registered again, now for the given actions.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this)
        LocalBroadcastManager.getInstance(activity).registerReceiver(this, createIntentFilter())
    }

    override fun getActions(): List<String> = expectedActions ?: emptyList()
}
