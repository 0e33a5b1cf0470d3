package au.com.brirenix.mobile.receivers

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Broadcast Receiver for handling and restarting the session timeout.
 *
 * Please note that the timeout by default is 15 mins (default for the last param)
 *
 */
open class TimeoutBoxBroadcastReceiver (
    private var theContext: Context,
    lifecycle: Lifecycle,
    private var logoutHelper: LogoutHelper = LogoutHelper.getInstance(),
    private var timeoutMillis : Long = (15 * 60 * 1000).toLong()) : BroadcastReceiver(), DefaultLifecycleObserver {

    companion object TimeoutBoxCompanion {
        private const val TIMEOUT_ACTION = "ForceTimeout"
        private const val TIMEOUT_RESET_ACTION = "TimeoutReset"

        fun forceTimeoutIntent() = Intent(TIMEOUT_ACTION)
        fun resetTimeoutIntent() = Intent(TIMEOUT_RESET_ACTION)
    }

    /**
     * These fields belong to each instance and are set in init, so start, stop and reset act
     * on this instance's handler.
     */
    private var timeoutHandler: Handler? = null
    private var timeoutIntent: PendingIntent? = null

    init {
        // The handler is bound to the current thread's looper, if it has one.
        timeoutHandler = Looper.myLooper()?.run {
            // Any message reaching this handler triggers a timeout. Returning true marks it
            // consumed.
            Handler(this) { timeOut();true }
        }

        // Create the intent to force timeout with
        val flags = PendingIntent.FLAG_IMMUTABLE
        timeoutIntent = PendingIntent.getBroadcast(theContext, 0, forceTimeoutIntent(), flags)

        lifecycle.addObserver(this)
    }

    /**
     * Handles the OnStart event of the lifecycle
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)

        // Registered afresh on every start and unregistered at destroy. Resets and forced timeouts
        // are still received between stop and destroy.
        LocalBroadcastManager.getInstance(theContext).unregisterReceiver(this)
        LocalBroadcastManager.getInstance(theContext).registerReceiver(this, IntentFilter().apply {
            addAction(TIMEOUT_RESET_ACTION)
            addAction(TIMEOUT_ACTION)
        })

        // Each start begins a full new period. Time counted before the last stop is discarded.
        startTimer()
    }

    /**
     * Handles the OnStop event of the lifecycle
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        stopTimer()
    }

    /**
     * Unregisters the receiver when the lifecycle is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LocalBroadcastManager.getInstance(theContext).unregisterReceiver(this)
    }

    /**
     * On receive handles 2 intents. The first is to force a timeout, and the second is
     * to reset the timeout.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            TIMEOUT_RESET_ACTION -> resetTimer()
            TIMEOUT_ACTION -> timeOut()
        }
    }

    /**
     * Start the timer that logs the user out when they have timed out
     */
    private fun startTimer() {
        Log.d("TimeoutBox", "Creating the timeout timer.")
        // stopTimer removes by the same what value, so the two must stay equal. With the default
        // timeoutMillis this fires after 15 × 60 × 1000 = 900,000 ms.
        timeoutHandler?.sendEmptyMessageDelayed(42, timeoutMillis)
    }

    /**
     * Stop the timer from counting, which will then negate the effects of the timeout.
     */
    private fun stopTimer() {
        Log.d("TimeoutBox", "Stopping timeout timer.")
        // Pending messages are removed only when timeoutIntent exists.
        if (timeoutIntent != null) {
            timeoutHandler?.removeMessages(42)
        }
    }

    /**
     * Logs the user out, signalling that it was caused by a timeout.
     */
    protected open fun timeOut() {
        Log.d("TimeoutBox", "Timing out timeout timer.")

        // true marks the logout as a timeout, so the relaunch intent carries ManualLogout false.
        logoutHelper.logout(true)
    }

    /**
     * Reset the timeout counter by resetting it and then starting it. This will extend the timeout
     * period by the period length
     */
    protected fun resetTimer() {
        Log.d("TimeoutBox", "Resetting the timeout timer.")
        // Without a handler a reset neither stops nor restarts anything. A stopped screen's
        // timer is not running, so a reset leaves it stopped.
        timeoutHandler?.run {
            if (hasMessages(42)) {
                stopTimer()
                startTimer()
            }
        }
    }
}
