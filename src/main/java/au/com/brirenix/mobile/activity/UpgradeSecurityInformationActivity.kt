/*
 * Shows the update-security screen without toolbar navigation and with three buttons, each of
 * which reports an analytics interaction first. One starts the upgrade flow through BaseNavigator,
 * one closes the task's activities of this affinity, and one opens the find-out-more URL in the
 * browser. Nothing is built when logout is confirmed or a restart is required.
 */
package au.com.brirenix.mobile.activity

import android.os.Bundle
import app.binding.UpgradeSecurityInformationBinding
import app.config.ToolbarAction
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import app.ui.ext.setClickAction
import app.activity.BaseNavigator

/**
 * Activity that shows the update security information screen.
 */
class UpgradeSecurityInformationActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (!logoutConfirmed && !isRestartRequired()) {
      pageName = getString(R.string.analytics_update_my_security_page_name)
      toolbarAction = ToolbarAction.NONE

      val binding = UpgradeSecurityInformationBinding.inflate(layoutInflater)
      setContentView(binding.root)

      setTitle(R.string.update_security_information_page_title)

      binding.btnUpgradeSecurity.setClickAction {
        analyticsTracker.trackInteractionOnly(getString(R.string.analytics_update_my_security_button))
        BaseNavigator.obtain(this).startUpgradeSecurity()
      }
      binding.btnNotNow.setClickAction {
        analyticsTracker.trackInteractionOnly(getString(R.string.analytics_update_my_security_not_now_button))
        // Ends this activity and the ones beneath it in the task with the same affinity.
        finishAffinity()
      }
      binding.btnFindOutMore.setClickAction {
        analyticsTracker.trackInteractionOnly(getString(R.string.analytics_update_my_security_more_info_button))
        SystemHelper(this).openUrl(getString(R.string.update_security_information_button_find_out_more_url))
      }
    }
  }
}
