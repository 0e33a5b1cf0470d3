/*
 * Starts the travel-notice flow: it sets the layout and title, and it records the "commenced"
 * analytics page and task stage. Setup is skipped when restoring or when the session has expired.
 */
package au.com.brirenix.mobile.activity

import android.os.Bundle
import app.base.ErrorDialogReceiver
import app.base.SilentDeliveryHandler
import au.com.brirenix.mobile.R

class ZenveDorActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isRestoring || isSessionExpired()) return
        setContentView(R.layout.travel_notification_activity)
        setTitle(R.string.otn_activity_title)

        // Analytics track page event
        setAnalyticsName(getString(R.string.site_cat_custom_going_overseas_commenced))

        analyticsTracker.trackTaskStageDefault(getString(R.string.sitecat_tasktype_international),
                getString(R.string.site_cat_custom_task_commenced))
    }

    override fun createDialogHandler(): ErrorDialogReceiver {
        // Returns the existing dialogHandler when one is set, otherwise a new
        // SilentDeliveryHandler for this activity.
        return dialogHandler ?: SilentDeliveryHandler(this)
    }
}
