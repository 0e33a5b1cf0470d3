/*
 * Shows the fraud splash and records on the user context that it was shown as soon as its view is
 * created. It has four click targets, all set with ViewUtils.setClickAction. Set PIN opens
 * PinSetupInfoActivity and then finishes the activity. Confirmation and no-thanks only finish. The
 * scam awareness link opens a URL in a custom tab and leaves the splash open.
 */
package au.com.brirenix.mobile.components

import accounts.UserContext
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.binding.FraudSplashBinding
import app.ui.ext.ViewUtils
import app.util.CustomTabsLauncher
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.PinSetupInfoActivity

/**
 * The content of the fraud splash screen.
 */
class FraudSplashFragment : Fragment() {
  private lateinit var binding: FraudSplashBinding

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    binding = FraudSplashBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Marking here rather than in a button handler means leaving by any route, including back,
    // still counts as shown.
    UserContext.getInstance().markFraudSplashShown()
    ViewUtils.setClickAction(binding.fraudSplashSetPinLoginButton) {
      // Open pin
      startActivity(Intent(context, PinSetupInfoActivity::class.java))
      // The PIN activity is started first, then this activity is finished.
      activity?.finish()
    }
    ViewUtils.setClickAction(binding.fraudSplashConfirmationButton) { activity?.finish() }
    // If the fragment has no context, the tap is ignored.
    ViewUtils.setClickAction(binding.fraudSplashScamAwarenessLink) { context?.let {
      CustomTabsLauncher.getOrCreate(it)
          .openUrl(Uri.parse(getString(R.string.fraud_splash_scam_awareness_link)))
    } }
    ViewUtils.setClickAction(binding.fraudSplashNoThanksButton) {
      activity?.finish()
    }
  }
}
