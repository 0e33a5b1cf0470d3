package au.com.brirenix.mobile.receivers

import android.content.Intent
import accounts.UserContext
import app.base.RequestDispatcher
import app.config.LaunchAction
import app.request.MyBusinessRequest
import au.com.brirenix.mobile.activity.AppLaunchActivity
import au.com.brirenix.mobile.domain.BrirenixApplication

/**
 * Helper for logout related behaviours.
 */
open class LogoutHelper {

    companion object LogoutHelperCompanion {
        /**
         * One shared helper. LogoutBroadcastReceiver and the timeout default both go through
         * getInstance().
         */
        private var instance = LogoutHelper()

        @JvmStatic
        fun getInstance(): LogoutHelper {
            return instance
        }
    }

    private fun clearSession() {
        UserContext.getInstance().clearTimeoutState()
        UserContext.getInstance().authType = null
        UserContext.getInstance().clearSmsCodeTimestamps()
    }

    /**
     * Perform the logout process and relaunch the app.
     */
    open fun logout(
        hasTimedOut: Boolean = false,
        action: LaunchAction = LaunchAction.NOACTION,
        isFromEasyAlertClick: Boolean = false,
        arrivedFromOutOfApp: Boolean = false
    ) {
        val context = BrirenixApplication.getAppContext()
        val launchIntent = Intent(context, AppLaunchActivity::class.java).apply {
            // NEW_TASK lets the application context start an activity. CLEAR_TASK removes existing
            // activities, so back cannot return to them.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            // The key names equal those LogoutBroadcastReceiver uses for its own extras.
            putExtra("LaunchAction", action)
            // Need to differentiate between automated and manual logged outs
            putExtra("HasTimedOut", hasTimedOut)

            // Always the inverse of HasTimedOut.
            putExtra("ManualLogout", !hasTimedOut)

            // Whether the logout came from an EasyAlert notification click
            putExtra("isFromEasyAlertClick", isFromEasyAlertClick)

            // Whether we arrived from outside the app
            putExtra("ARRIVED_FROM_OUT_OF_APP", arrivedFromOutOfApp)
        }

        // Dispatched while the session is still populated. The session is cleared only after this
        // request and the relaunch are started.
        RequestDispatcher
            .withTag(this::class.java.simpleName)
            .send(context, MyBusinessRequest())

        context.startActivity(launchIntent)
        clearSession()
    }
}
