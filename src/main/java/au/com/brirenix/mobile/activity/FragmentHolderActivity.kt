/*
 * Base for activities that host a single fragment. A subclass assigns fragment in initContent, and
 * onCreate then passes the launching intent's extras to it as arguments and places it into
 * fragmentContainer. Error and rolling-key receivers fall back to a silent delivery handler and a
 * no-op receiver when none is set, and activity results are ignored.
 */
package au.com.brirenix.mobile.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import app.base.NetworkRequestParams
import app.base.SilentDeliveryHandler
import app.base.ErrorDialogReceiver
import au.com.brirenix.mobile.receivers.NoOpActivityReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver

/**
 * A common FragmentHolder Activity which is used to show a fragment.
 */
internal abstract class FragmentHolderActivity : BaseActivity() {
  /**
   * Placeholder only; initContent must replace it before the transaction in onCreate, or an empty
   * Fragment is shown.
   */
  var fragment: Fragment = Fragment()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // When logout is confirmed or a restart is required, no layout is set and no fragment is
    // added.
    if (!logoutConfirmed && !isRestartRequired()) {
      setContentLayout()
      initContent()
      // Arguments are set after initContent so they land on the subclass's fragment rather than
      // the placeholder.
      fragment.arguments = intent.extras
      // Put the fragment into the container, tagged with its class name
      supportFragmentManager.beginTransaction().replace(
        R.id.fragmentContainer,
        fragment,
        fragment.javaClass.name
      ).commit()
    }
  }

  /// Initialize fragment
  abstract fun initContent()

  open fun setContentLayout() {
    setContentView(R.layout.activity_fragment_holder)
  }

  override fun createErrorDialogReceiver(): ErrorDialogReceiver {
    return errorDialogReceiver ?: SilentDeliveryHandler(this)
  }

  override fun createRollingKeyReceiver(params: NetworkRequestParams<*>?): RollingKeyStepUpReceiver {
    return rollingKeyReceiver ?: NoOpActivityReceiver(this)
  }

  override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // do nothing
  }
}
