/*
 * Shows a service-level dialog when a broadcast arrives after the user's service level has
 * changed, and otherwise defers to the lifecycle-aware base receiver. In both dialog variants the
 * button sends a local logout broadcast, which LogoutBroadcastReceiver turns into a LogoutHelper
 * logout.
 */
package au.com.brirenix.mobile.receivers

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import accounts.UserContext
import app.config.FeatureState
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver

/**
 * Broadcast Receiver for the LimitedFeatureSupport intent.
 */
class LimitedFeatureSupportBroadcastReceiver(
        lifecycle: Lifecycle,
        context: Context?,
        action: String,
        lambda: ((Context?, Intent?) -> Unit)?
) : LifecycleAwareBroadcastReceiver(lifecycle, context, action, lambda) {

    override fun onReceive(context: Context?, intent: Intent?) {
        // When the service level has changed, a dialog is shown whose copy depends on whether
        // it changed to active or not.
        if (UserContext.getInstance().serviceLevel.changed) {
            // The changed level picks the copy. CHANGED_TO_ACTIVE gives the oops title, the
            // unsuccessful-status body and an OK button. Any other changed level gives hi there,
            // the service-available body and a log out button.
            val changedToActive = UserContext.getInstance().serviceLevel === FeatureState.CHANGED_TO_ACTIVE

            val titleMessageResId: Int = if (changedToActive) R.string.generic_message_oops else R.string.generic_message_hi_there
            val bodyMessageResId: Int = if (changedToActive) R.string.generic_message_unsuccessfulhttpstatuscode else R.string.limited_feature_mode_message_service_available
            val buttonLabelResId: Int = if (changedToActive) R.string.generic_button_ok else R.string.generic_button_log_out
            // The helper is built from the receiver's own context, but the strings come from the
            // context passed to onReceive. If that context is null, each text is null.
            val systemHelper = SystemHelper(this.context)
            systemHelper.showDialog(
                    context?.getString(titleMessageResId),
                    context?.getString(bodyMessageResId),
                    context?.getString(buttonLabelResId),
                    { _, _ -> sendLogoutBroadcast() },
                    null,
                    null)
        } else {
            // Otherwise fall back to the default handling.
            super.onReceive(context, intent)
        }
    }


    /**
     * Send broadcast to log the user out.
     */
    fun sendLogoutBroadcast() {
        // With no context nothing is sent. Otherwise the intent carries hasTimedOut false and the
        // default NOACTION launch action.
        context?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(
                LogoutBroadcastReceiver.createLogoutIntent(false))
        }
    }
}
