/*
 * Listens for one local broadcast action from construction until the lifecycle is destroyed.
 * Intents go straight to the callback while the lifecycle is RESUMED; otherwise the latest one is
 * held and delivered on onResume. Only one pending intent is kept, so a later broadcast replaces
 * an undelivered earlier one. On destroy it unregisters and drops the context, callback and
 * pending intent, after which unregisterReceiver returns early.
 */
package au.com.brirenix.mobile.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class FragmentLifecycleAwareBroadcastReceiver(
    private var lifecycle: Lifecycle,
    private var context: Context?,
    private val action: String,
    private var callback: ((Context?, Intent?) -> Unit)?
) : BroadcastReceiver(), DefaultLifecycleObserver {

    private var pendingIntent: Intent? = null

    init {
        lifecycle.addObserver(this)
        registerReceiver()
    }

    /**
     * The pending intent is cleared only after the callback has run.
     */
    private fun deliverPendingIntent() {
        val intent = pendingIntent
        if (intent != null) {
            callback?.invoke(context, intent)
            pendingIntent = null
        }
    }

    private fun registerReceiver() {
        val ctx = context ?: return
        LocalBroadcastManager.getInstance(ctx).registerReceiver(this, IntentFilter(action))
    }

    private fun clearReferences() {
        context = null
        callback = null
        pendingIntent = null
    }

    public fun unregisterReceiver() {
        val ctx = context ?: return
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregisterReceiver()
        clearReferences()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent that arrives outside RESUMED is dropped, not stored.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            callback?.invoke(context, intent)
        } else if (intent != null) {
            pendingIntent = intent
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        deliverPendingIntent()
    }
}
