/*
 * Shows the PIN setup success screen with a PinSuccessFragment that finishes this activity when
 * the user continues, after the stored PIN-locked preference is cleared. Intent extras decide
 * whether the fragment returns toward settings and whether it is put into reset mode. Analytics
 * then record the completed setup page and task.
 */
package au.com.brirenix.mobile.activity

import android.os.Bundle
import analytics.AnalyticsScreen
import app.util.PreferencesHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.PinSuccessFragment

class SetupPinConfirmActivity : BaseActivity(), AnalyticsScreen, AnalyticsContextProvider {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isRedirecting) return
        // A second redirect check; when it is true, nothing is shown or tracked.
        if (shouldRedirect()) {
            return
        }

        setContentView(R.layout.pin_setup_done_activity)

        val isResetPin = intent.getBooleanExtra("PROPERTY_RESET_4DP_PIN", false)
        val fromCreateAndSetupPin = intent.getBooleanExtra("PROPERTY_RETURN_TO_SETTINGS", false)
        // The locked flag is removed once setup succeeds, before the fragment is shown.
        PreferencesHelper.remove("PROPERTY_IS_PIN_LOCKED")

        val pinSuccessFragment = PinSuccessFragment.newInstance(
                {
                    this@SetupPinConfirmActivity.finish()
                }, fromCreateAndSetupPin)

        supportFragmentManager.beginTransaction()
                .replace(R.id.pinSetupDone, pinSuccessFragment)
                .commit()

        if (isResetPin) {
            // Reset mode is applied to the fragment instance after its transaction is committed.
            pinSuccessFragment.enableResetMode()
        }

        with(analytics) {
            trackPage(getString(R.string.sitecat_setup_pin_completed))
            trackTaskWithFeature(getString(R.string.sitecat_setup_pin_name),
                    getString(R.string.site_cat_custom_task_completed),
                    getAnalyticsParams())
        }
    }
}
