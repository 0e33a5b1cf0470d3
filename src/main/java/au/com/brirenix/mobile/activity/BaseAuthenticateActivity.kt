/*
 * Base activity that locks phones to portrait, and in release builds sets up App Center and marks
 * the window secure. It ties lifecycle events to Adobe lifecycle tracking, the user's inactivity
 * timer and an error-dialog receiver. The receiver is created on every resume and unregistered and
 * cleared on every pause, so it only exists while the activity is in the foreground. Each
 * setContentView call also reports a screen to the analytics tracker.
 */
package au.com.brirenix.mobile.activity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.appcompat.app.AppCompatActivity
import app.util.AppCenterHelper
import app.util.AppLogger
import app.util.BuildFlags
import au.com.brirenix.mobile.R
import com.adobe.marketing.mobile.MobileCore
import analytics.AnalyticsTracker
import accounts.UserContext
import app.platform.NotificationHelper
import app.base.ErrorDialogReceiver

/**
 * Base activity that sets up orientation, screen tracking and the error broadcast receiver.
 */
abstract class BaseAuthenticateActivity : AppCompatActivity() {
  companion object {
    private const val LOG_TAG = "BaseAuthenticateActivity"
  }

  /**
   * Assigned in onResume from createReceiver and set back to null in onPause after unregistering.
   * That makes the next resume build a fresh receiver.
   */
  private var receiver: ErrorDialogReceiver? = null
  /**
   * Title override read by getTitleText; null or blank falls back to the activity's own title.
   */
  private var titleText: CharSequence? = null

  // Handle Analytics
  var analyticsTracker: AnalyticsTracker = AnalyticsTracker.getInstance()
    private set

  fun isChannelEnabled(channelValue: String): Boolean {
    return NotificationHelper.getOrCreate(this).isChannelEnabled(channelValue)
  }

  fun clearCookies() {
    AppLogger.logInfo(LOG_TAG, "clearCookies called")
    CookieSyncManager.createInstance(this)
    // A null callback means the removal runs without reporting completion or whether any cookies
    // were removed.
    CookieManager.getInstance().removeAllCookies(null)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The device_type resource is compared ignoring case, so "Phone" also locks portrait; any
    // other value leaves orientation unrestricted.
    if (getString(R.string.device_type).equals("phone", true)) {
      AppLogger.logInfo(LOG_TAG, "Set Screen Orientation to Portrait Only")
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }
    if (BuildFlags.getInstance().isReleaseBuild) {
      AppCenterHelper.configureAppCenter(this)
      // FLAG_SECURE keeps the window out of screenshots and screen recordings, and is applied only
      // in release builds.
      window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
  }

  override fun onPause() {
    super.onPause()
    if (receiver != null) {
      receiver!!.unregister()
      receiver = null
    }
    MobileCore.lifecyclePause()
    // Paired with onPostResume: the timer is stopped while paused and started again once the
    // activity has fully resumed, after onResume has reset it.
    UserContext.getInstance().stopInactivityTimer()
  }

  override fun onPostResume() {
    super.onPostResume()
    UserContext.getInstance().startInactivityTimer()
  }

  override fun onResume() {
    super.onResume()
    // Receiver is stored here so onPause can unregister it.
    receiver = createReceiver()
    MobileCore.setApplication(application)
    MobileCore.lifecycleStart(null)
    UserContext.getInstance().resetInactivityTimer()
  }

  override fun setContentView(layoutResID: Int) {
    super.setContentView(layoutResID)
    analyticsTracker.trackScreen(this)
  }

  override fun setContentView(view: View) {
    super.setContentView(view)
    analyticsTracker.trackScreen(this)
  }

  open fun createReceiver(): ErrorDialogReceiver {
    // When a receiver is already held, that same instance is returned. Otherwise a new anonymous
    // receiver is returned without being stored, leaving storage to the caller.
    if (receiver == null) {
      return object : ErrorDialogReceiver(this) {
        override fun onReceive(context: Context, intent: Intent) {
          // Remote feature toggle and Qualtrics suitability broadcasts are not handled here
          when (intent.action) {
            "RemoteFeatureToggleRequest" -> return
            "QualtricsSuitabilityRequest" -> return
          }
          super.onReceive(context, intent)
        }
      }
    }
    return receiver!!
  }

  fun getTitleText(): CharSequence? {
    // Example: titleText "Welcome" gives "Welcome"; titleText "  " or null gives the activity's
    // title.
    return titleText?.let { it.ifBlank { title } } ?: title
  }

  var isPendingFinishFlag: Boolean = false

  /**
   * Hooks of the statement screens: the receiver of a download's errors and the flow name that an
   * invalid-address answer is reported under.
   */
  protected open val downloadReceiver: ErrorDialogReceiver?
    get() = null

  /**
   * Defaults to an empty flow name; subclasses override it.
   */
  open val invalidAddressFlowName: String
    get() = ""

  fun setTitleText(text: CharSequence?) {
    titleText = text
  }
}
