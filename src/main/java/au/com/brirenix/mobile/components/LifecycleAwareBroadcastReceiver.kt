/*
 * Registers for one local broadcast action on every resume and unregisters on every pause, so the
 * callback runs only between those events. After ON_DESTROY, context and callback are null, and
 * register and unregister return early.
 */
package au.com.brirenix.mobile.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

open class LifecycleAwareBroadcastReceiver(
    lifecycle: Lifecycle,
    context: Context?,
    private val action: String,
    private var callback: ((Context?, Intent?) -> Unit)?
) : BroadcastReceiver(), LifecycleObserver {

    /**
     * Readable from outside but set only by this class. Once it becomes null, registerReceiver and
     * unregisterReceiver do nothing.
     */
    var context: Context? = context
        private set

    init {
        lifecycle.addObserver(this)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        callback?.invoke(context, intent)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun registerReceiver() {
        val ctx = context ?: return
        LocalBroadcastManager.getInstance(ctx).registerReceiver(this, IntentFilter(action))
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun removeContext() {
        context = null
        callback = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public fun unregisterReceiver() {
        val ctx = context ?: return
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(this)
    }

}
