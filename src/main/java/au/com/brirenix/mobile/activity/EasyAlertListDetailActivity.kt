/*
 * Shows one NotificationAlert passed in the launching intent, titling the screen from it and
 * hosting a detail fragment in R.id.notificationDetailsFragment. onCreate reads the alert, then
 * picks one of two fragment classes by a feature toggle. onSaveInstanceState saves that fragment's
 * state under a class-name key chosen by the same toggle, so the two methods must branch alike. If
 * the activity is closing, the session is invalid or the alert extra is missing, no fragment is
 * set up.
 */
package au.com.brirenix.mobile.activity

import android.os.Bundle
import android.os.Parcelable
import analytics.AnalyticsScreen
import app.config.ToolbarAction
import app.features.FeatureFlag
import app.ui.ext.getOrCreateFragment
import app.ui.ext.saveFragmentState
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.more.NotificationActionFragment as NotificationActionHandlerFragment
import au.com.brirenix.mobile.appnav.more.ReadNotificationDetailsFragment
import au.com.brirenix.mobile.appnav.more.ReadNotificationDetailsFragmentOld
import au.com.brirenix.mobile.domain.objects.NotificationAlert

// Implements the Easy Alerts List (individual notification) screen
class EasyAlertListDetailActivity : BaseActivity(), AnalyticsScreen {
    /**
     * Null when the intent lacks the extra or holds some other Parcelable type, because the read
     * below uses a safe cast.
     */
    private var notificationAlert: NotificationAlert? = null
    /**
     * Holds whichever fragment onCreate attached; it stays null after an early return, and it is
     * what onSaveInstanceState hands to saveFragmentState.
     */
    private var actionHandlerFragment: NotificationActionHandlerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here skips the toolbar, the layout and the fragment setup entirely.
        if (isClosing || isSessionInvalid)
            return

        setToolbarAction(ToolbarAction.UP)
        setContentView(R.layout.activity_notification_list_detail)

        // The extra key is the simple class name of NotificationAlert; as? turns a wrong type into
        // null rather than throwing.
        notificationAlert = intent.getParcelableExtra<Parcelable>(NotificationAlert::class.java.simpleName) as? NotificationAlert
        notificationAlert?.let {
            it.title?.let { title -> setTitle(title) }
        }
        // Without an alert the screen keeps its layout and toolbar but gets no detail fragment.
        val checkedNotificationAlert = notificationAlert ?: return

        // The flag only picks which fragment class is shown. Both are kept as
        // NotificationActionHandlerFragment; state is saved under the same class-name key used here.
        if (isCampfireNotificationsEnabled()) {
            actionHandlerFragment = getOrCreateFragment(savedInstanceState, ReadNotificationDetailsFragment::class.java.name, containerId = R.id.notificationDetailsFragment) {
                // The "isFromHomeNotifications" extra defaults to false when it is absent.
                ReadNotificationDetailsFragment.newInstance(checkedNotificationAlert, intent?.getBooleanExtra("isFromHomeNotifications", false) ?: false)
            }
        } else {
            actionHandlerFragment = getOrCreateFragment(savedInstanceState, ReadNotificationDetailsFragmentOld::class.java.name, containerId = R.id.notificationDetailsFragment) {
                ReadNotificationDetailsFragmentOld.newInstance(checkedNotificationAlert, intent?.getBooleanExtra("isFromHomeNotifications", false) ?: false)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key mirrors onCreate's branch, so a restore under the same toggle value looks up the
        // key that was saved.
        saveFragmentState(outState, actionHandlerFragment, if (isCampfireNotificationsEnabled()) ReadNotificationDetailsFragment::class.java.name else ReadNotificationDetailsFragmentOld::class.java.name)
    }

    /**
     * Read from FeatureToggles on every call rather than cached, so each caller sees the current
     * value.
     */
    private fun isCampfireNotificationsEnabled(): Boolean  = FeatureToggles.instance.isFeatureEnabled(FeatureFlag.feature_enable_campfire_notifications)
}
