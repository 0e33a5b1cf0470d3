/*
 * Shows the terms a user must accept before PIN setup, then hands them on to SetupPinActivity.
 * onCreate stops early when the base class asks it to finish or redirects. Otherwise it sets up
 * the toolbar and layout, reads the return-to-settings flag from the intent, and wires the terms
 * fragment's listener: continuing opens PIN setup, and the terms link opens the terms of use
 * through SystemHelper. openSetupPin forwards the flag that onCreate stored, so onCreate must run
 * before the listener can fire.
 */
package au.com.brirenix.mobile.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.PinSetupTermsFragment
import app.config.ToolbarAction
import tracking.ContextProvider
import app.util.SystemHelper

/**
 * Shows the terms and conditions that have to be accepted before setting up a PIN.
 */
class PinSetupTCActivity : PinBaseActivity(), AnalyticsContextProvider, ContextProvider {

    /**
     * Copied from the launching intent in onCreate and forwarded unchanged to SetupPinActivity;
     * stays false when the extra is missing.
     */
    private var returnToSettings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (shouldFinish) {
            return
        }

        if (redirectIfNeeded()) return

        setupToolbar(ToolbarAction.UP)

        setContentView(R.layout.pin_setup_tc_activity)
        title = getString(R.string.setup_pin_title)

        // extras is null when the activity is launched with no extras, so the elvis falls back to
        // false.
        returnToSettings = intent.extras?.getBoolean("PROPERTY_RETURN_TO_SETTINGS", false)
            ?: false

        // The cast is nullable: if the layout holds no fragment with this id, no listener is set
        // and the fragment's actions do nothing here.
        val pinSetupTermsFragment =
            supportFragmentManager.findFragmentById(R.id.pinSetupTerms) as PinSetupTermsFragment?
        pinSetupTermsFragment?.listener = (
            object : PinSetupTermsFragment.TermsListener {
                override fun onContinue() {
                    openSetupPin()
                }

                override fun onTermsLinkClicked() {
                    val systemHelper = SystemHelper(this@PinSetupTCActivity)
                    systemHelper.showTermsOfUse()
                }
            }
        )

        // analytics tracking
        analytics.trackPage(getString(R.string.sitecat_setup_pin_tc))
        // Marks the PIN setup task as commenced, with params taken from the
        // AnalyticsContextProvider implementation.
        analytics.trackTaskWithFeature(
            getString(R.string.sitecat_setup_pin_name),
            getString(R.string.site_cat_custom_task_commenced),
            getAnalyticsParams()
        )
    }

    private fun openSetupPin() {
        val setupPinIntent = Intent(this, SetupPinActivity::class.java).apply {
            putExtra("PROPERTY_RETURN_TO_SETTINGS", returnToSettings)
            // CLEAR_TOP removes any activities above an existing SetupPinActivity in the task, and
            // finish drops this terms screen so back from PIN setup does not return here.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        startActivity(setupPinIntent)
        finish()
    }

    /**
     * The qualified super calls pick AnalyticsContextProvider's implementation of these members.
     */
    override fun getContext2(): Context = super<AnalyticsContextProvider>.getContext2()
    override fun getAnalyticsParams() = super<AnalyticsContextProvider>.getAnalyticsParams()
}
