/*
 * Explains how to update security information and offers two ways out, each reported to analytics.
 * The online banking button asks in a dialog whether to open a browser. Confirming marks logout as
 * confirmed and broadcasts a logout intent carrying LaunchAction.LAUNCHBOB, while cancelling only
 * records the choice. The not-now button ends the task's activities with finishAffinity.
 */
package au.com.brirenix.mobile.activity

import android.os.Bundle
import app.binding.UpgradeSecurityHowToBinding
import app.config.LaunchAction
import app.config.ToolbarAction
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver
import app.broadcast.LocalBroadcastHub

/**
 * Activity that shows how to update the security information.
 */
class UpgradeSecurityHowToActivity : BaseActivity() {
  companion object {
    private const val DUPLO = "Duplo"
  }

  /**
   * Initialised only when the onCreate guard passes; reading it otherwise throws
   * UninitializedPropertyAccessException.
   */
  lateinit var binding: UpgradeSecurityHowToBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (!logoutConfirmed && !isRestartRequired()) {
      binding = UpgradeSecurityHowToBinding.inflate(layoutInflater)
      setContentView(binding.root)
      pageName = getString(R.string.analytics_update_my_security_how_to_page_name)
      // A true "Duplo" extra removes toolbar navigation; a missing extra, false, or a null intent
      // gives the up action.
      toolbarAction = if (intent?.getBooleanExtra(DUPLO, false) == true) {
        ToolbarAction.NONE
      } else {
        ToolbarAction.UP
      }
      setTitle(R.string.update_security_information_page_title)

      binding.onlineBankingButton.setOnClickListener(DebouncedClickListener(action = {
        analyticsTracker.trackInteractionOnly(getString(R.string.analytics_update_my_security_how_to_log_in))
        analyticsTracker.trackPage(getString(R.string.analytics_update_my_security_how_to_modal))
        SystemHelper(this).showDialog(
          getString(R.string.generic_open_in_browser),
          getString(R.string.generic_message_open_in_browser),
          getString(R.string.generic_message_notext),
          { _, _ ->
            analyticsTracker.trackInteractionOnly(getString(R.string.analytics_update_my_security_how_to_cancel))
          },
          getString(R.string.generic_message_yestext),
          { _, _ ->
            analyticsTracker.trackInteractionOnly(getString(R.string.analytics_update_my_security_how_to_continue))
            // The flag is set before the logout broadcast is sent; it is the same flag the
            // onCreate guard checks.
            logoutConfirmed = true
            LocalBroadcastHub.getInstance(this).sendBroadcast(LogoutBroadcastReceiver.createLogoutIntent(false, LaunchAction.LAUNCHBOB))
          }
        )
      }))

      binding.notNowButton.setOnClickListener(DebouncedClickListener(action = {
        analyticsTracker.trackInteractionOnly(getString(R.string.analytics_update_my_security_how_to_not_now))
        finishAffinity()
      }))
    }
  }
}
