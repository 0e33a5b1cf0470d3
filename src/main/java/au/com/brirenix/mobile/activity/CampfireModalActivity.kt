/*
 * Hosts a navigation graph inside a modal activity that slides in from the bottom and slides back
 * down when it finishes. The graph resource comes from an intent extra, with an optional start
 * destination, and the intent extras become the graph's start arguments. On each destination
 * change, the toolbar title and its left and right buttons are reset according to
 * controller.isGraphMissing(). Error display and step-up fall back to silent or no-op handlers
 * when the base class has none.
 */
package au.com.brirenix.mobile.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import analytics.AnalyticsScreen
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.receivers.NoOpActivityReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import app.base.ErrorDialogReceiver
import app.base.NetworkRequestParams
import app.base.SilentDeliveryHandler
import app.ui.ext.hideKeyboard
import app.ui.ext.isGraphMissing
import app.ui.ext.setConfirmButton
import app.ui.ext.setNavigateButton

open class CampfireModalActivity : BaseActivity(),
    AnalyticsScreen,
    NavController.OnDestinationChangedListener {

  override fun onCreate(savedInstanceState: Bundle?) {
    // Called before super.onCreate so the slide-up enter animation applies to this launch.
    overridePendingTransition(
        R.anim.slide_in_from_bottom,
        R.anim.none
    )
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_campfire_modal_header)
    val graphId = intent.getIntExtra(
        "InjectYourNavGraphWithThisIntentExtra",
        -1
    ) //A required intent extra is the R.navigation resource id.
    // With the default of -1 no graph is set, but the destination listener below is still added.
    if (graphId != -1) {
      getNavHostController()?.navInflater?.inflate(graphId)?.let {
        if (intent.hasExtra("SetAnOptionalStartingScreenHere"))
          // The start destination must be replaced on the inflated graph before setGraph, or the
          // graph's own start screen would be shown.
          it.setStartDestination(intent.getIntExtra("SetAnOptionalStartingScreenHere", -1))
        getNavHostController()?.setGraph(it, intent.extras)
      }
    }
    getNavHostController()?.addOnDestinationChangedListener(this)
  }

  override fun onDestinationChanged(
      controller: NavController,
      destination: NavDestination,
      arguments: Bundle?
  ) {
    toolbar.findViewById<TextView?>(R.id.txtToolbarTitle)?.text = destination.label
    toolbar.findViewById<TextView?>(R.id.txtToolbarSubtitle)?.text =
        getString(R.string.generic_empty_string)
    // When isGraphMissing() is true, the left button is a close icon and the right button has no
    // icon. Otherwise the left button is a back chevron and the right one closes the modal.
    toolbar.setNavigateButton(
        titleText = null,
        iconId = if (controller.isGraphMissing()) {
          R.drawable.action_ui_close_24
        } else {
          R.drawable.action_ui_backchevron_24
        },
        leftButtonAction = { onBackPressed() }
    )
    toolbar.setConfirmButton(
        titleText = null,
        iconId = if (controller.isGraphMissing()) null else R.drawable.action_ui_close_24,
        rightButtonAction = { finish() }
    )
  }

  fun getNavHostController(): NavController? {
    return (supportFragmentManager.findFragmentById(R.id.campfire_modal_header_fragments) as? NavHostFragment)?.navController
  }

  override fun finish() {
    // Hides the keyboard on the root layout and swaps in the slide-down exit animation after the
    // finish call.
    super.finish()
    findViewById<ConstraintLayout>(R.id.campfire_modal_header)?.hideKeyboard()
    overridePendingTransition(
        R.anim.none,
        R.anim.slide_out_to_bottom
    )
  }

  override fun displayErrorTo(): ErrorDialogReceiver {
    // Uses the receiver already held by the base class if present, so errors in this modal are not
    // shown unless one was supplied.
    return errorDialogReceiver ?: SilentDeliveryHandler(this)
  }

  override fun handleActivityResult(
      requestCode: Int,
      resultCode: Int,
      data: Intent?
  ) {
    // Results are intentionally not handled here
  }

  override fun createStepUpReceiver(params: NetworkRequestParams<*>?): RollingKeyStepUpReceiver? {
    // Falls back to a no-op receiver whenever the base class holds no step-up receiver.
    return stepUpReceiver ?: NoOpActivityReceiver(this)
  }

  companion object {
    /**
     * Shared horizontal slide animations for navigating within a graph; JvmStatic exposes this as
     * a static method to Java callers.
     */
    @JvmStatic
    fun getNavOptions() = NavOptions.Builder()
        .setEnterAnim(R.anim.in_from_right)
        .setExitAnim(R.anim.out_to_left)
        .setPopEnterAnim(R.anim.in_from_left)
        .setPopExitAnim(R.anim.out_to_right)
        .build()
  }
}
