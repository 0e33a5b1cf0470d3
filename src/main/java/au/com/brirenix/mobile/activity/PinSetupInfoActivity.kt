/*
 * Presents the PIN setup offer and acts on the choices made in its embedded fragment. Register
 * opens the PIN terms screen, no thanks returns to settings or the main navigation, and more info
 * opens a web page; each choice is followed by an analytics event. onCreate does nothing when a
 * redirect is under way or needed. Otherwise it lays out the screen, wires the fragment callback
 * and records a page view. Two string preferences set to "TRUE" steer the flow: one marks a launch
 * from login, the other a visit from settings.
 */
package au.com.brirenix.mobile.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.PinSetupInfoFragment
import analytics.AnalyticsScreen
import app.config.ToolbarAction
import app.util.PreferencesHelper

class PinSetupInfoActivity : BaseNavigationActivity(),
    AnalyticsContextProvider, AnalyticsScreen {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!isRedirecting && !shouldRedirect()) {
            setContentView(R.layout.pin_setup_info_activity)

            setToolbarAction(ToolbarAction.NONE)

            setUpFragmentListener()

            // When launched from login, the navigator flow is cleared and the welcome step is
            // shown before finishWithHome.
            if (PreferencesHelper.getString("PIN_SPLASH_LAUNCHED_FROM_LOGIN")
                == "TRUE"
            ) {
                navigator.clearFlow()
                navigator.showWelcome()
            }
            navigator.finishWithHome()
            analyticsTracker.trackPageView(getString(R.string.sitecat_setup_pin_info), getAnalyticsParams())
        }

    }

    private fun setUpFragmentListener() {
        val pinSetupInfoFragment = supportFragmentManager.findFragmentById(R.id.pinSetupInfo)
        // The callback is set only if the fragment exists with the expected type; otherwise its
        // buttons reach no handler here.
        if (pinSetupInfoFragment is PinSetupInfoFragment) {
            pinSetupInfoFragment.setCallback(object : PinSetupInfoFragment.PinSetupInfoCallback {
                override fun onRegister() {
                    navigateToPinSetupTerms()
                    analyticsTracker.trackInteractionOnly(getString(R.string.sitecat_setup_pin_info_setup))
                }

                override fun onNoThanks() {
                    if (
                        PreferencesHelper.getString("PROPERTY_RETURN_TO_SETTINGS")
                        == "TRUE"
                    ) {
                        finish()
                    } else {
                        startActivity(
                            Intent(
                                this@PinSetupInfoActivity,
                                AppNavActivity::class.java
                            ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                    }
                    analyticsTracker.trackInteractionOnly(getString(R.string.sitecat_setup_pin_info_no_thanks))
                }

                override fun onMoreInfo() {
                    val url = getString(R.string.pin_setup_info_url)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    analyticsTracker.trackInteractionOnly(getString(R.string.sitecat_setup_pin_info_learn_more))
                }

            })
        }

    }

    private fun navigateToPinSetupTerms() {
        startActivity(
            Intent(this, PinSetupTCActivity::class.java)
                .putExtra(
                    "PROPERTY_RETURN_TO_SETTINGS",
                    PreferencesHelper.getString("PROPERTY_RETURN_TO_SETTINGS")
                            == "TRUE"
                )
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        finish()
    }

    override fun getAnalyticsParams(): Map<String, String> {
        // Both overrides name AnalyticsContextProvider explicitly, so its implementation is the
        // one used.
        return super<AnalyticsContextProvider>.getAnalyticsParams()
    }

    override fun getContext(): Context {
        return super<AnalyticsContextProvider>.getContext()
    }

}
