/*
 * Listens on the LocalBroadcastManager for the logout action and turns each matching intent into a
 * LogoutHelper.logout call. The companion's factory builds these intents, putting the timeout flag
 * and launch action under the same keys that onReceive reads back. Lifecycle callbacks drive
 * registration: resume registers once, pause unregisters, and destroy drops the activity so that
 * later callbacks do nothing.
 */
package au.com.brirenix.mobile.receivers

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.LaunchAction

/**
 * Broadcast Receiver for the Logout intent.
 */
class LogoutBroadcastReceiver(
    private var activity: Activity?,
    lifecycle: Lifecycle) : BroadcastReceiver(), LifecycleObserver {

    /**
     * The class is open so intent construction can be overridden. The intent it returns carries
     * only the action, the timeout flag and the launch action.
     */
    open class LogoutIntentFactory {

        open fun createIntent(hasTimedOut: Boolean, action: LaunchAction)
                : Intent {

            return Intent(INTENT_ACTION)
                .putExtra(BUNDLE_KEY_ARG1_INTENT_LOGOUT_HAS_TIMED_OUT, hasTimedOut)
                .putExtra(KEY_EXTRA_LAUNCH, action)
        }
    }

    companion object {
        private const val INTENT_ACTION = "au.com.brirenix.mobile.actions.mindyourowndamnbusiness"
        private const val BUNDLE_KEY_ARG1_INTENT_LOGOUT_HAS_TIMED_OUT = "HasTimedOut"
        private const val KEY_EXTRA_LAUNCH = "LaunchAction"
        private const val BUNDLE_KEY_ISFROMEASYALERT = "isFromEasyAlertClick"
        private const val BUNDLE_KEY_ARRIVEDFROMOUTOFAPP = "ARRIVED_FROM_OUT_OF_APP"

        /**
         * A single factory is held in the companion, and createLogoutIntent reaches it through
         * getIntentFactory.
         */
        private var intentFactory=LogoutIntentFactory()

        fun getIntentFactory():LogoutIntentFactory{
            return intentFactory
        }

        /**
         * Static for Java callers. Callers that omit the action get NOACTION.
         */
        @JvmStatic
        fun createLogoutIntent(hasTimedOut: Boolean, action: LaunchAction = LaunchAction.NOACTION):Intent{
            return getIntentFactory().createIntent(hasTimedOut, action)
        }
    }

    /**
     * Guards register so that repeated resumes do not register this receiver twice.
     */
    private var registered = false

    /**
     * Remove the context handle from this object.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun removeContext() {
        activity = null
    }

    /**
     * Register the intent to listen for when the receiver is resumed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun register() {
        activity?.let {
            if (!registered) {
                val broadcastHub = LocalBroadcastManager.getInstance(it)
                broadcastHub.registerReceiver(this, IntentFilter(INTENT_ACTION))
                registered = true
            }
        }
    }

    /**
     * Unregister the intent to listen for when the receiver is paused.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun cancel() {
        // Unregisters and clears the flag even if the receiver was never registered. With a null
        // activity the flag is left as it is.
        activity?.let {
            val broadcastHub = LocalBroadcastManager.getInstance(it)
            broadcastHub.unregisterReceiver(this)
            registered = false
        }
    }

    /**
     * Registers straight away, so broadcasts are received before the first resume. The resume
     * event then finds the flag set and does nothing.
     */
    init {
        lifecycle.addObserver(this)
        register()
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (INTENT_ACTION == intent.action) {
            with(LogoutHelper.getInstance()) {
                val hasTimedOut = intent.getBooleanExtra(BUNDLE_KEY_ARG1_INTENT_LOGOUT_HAS_TIMED_OUT, false)
                // createIntent does not put this extra or the arrived-from-out-of-app one, so for
                // intents it builds both read as false.
                val isFromEasyAlertClick = intent.getBooleanExtra(BUNDLE_KEY_ISFROMEASYALERT, false)
                logout(
                    hasTimedOut = hasTimedOut,
                    action = intent.getSerializableExtra(KEY_EXTRA_LAUNCH) as? LaunchAction ?: LaunchAction.NOACTION,
                    isFromEasyAlertClick = isFromEasyAlertClick,
                    arrivedFromOutOfApp = intent.getBooleanExtra(BUNDLE_KEY_ARRIVEDFROMOUTOFAPP, false)
                )
            }
        }
    }
}
