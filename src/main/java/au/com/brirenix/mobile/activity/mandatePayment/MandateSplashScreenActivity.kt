/*
 * Shows the PayTo mandate splash screen, with a close button in the toolbar, an agree button and
 * two rows that open web pages. Tapping agree records the acceptance on the shared session, opens
 * the PayTo mandates screen through BaseNavigator and then finishes this activity. Each click
 * handler is wrapped in a DebouncedClickListener.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import accounts.UserContext as Session
import android.os.Bundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import com.google.android.material.button.MaterialButton
import app.ui.ext.setNavigateButton
import app.activity.BaseNavigator
import app.util.SystemHelper

class MandateSplashScreenActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandate_splash_screen)
        // An empty title keeps the toolbar free of text, leaving only the close icon.
        this.title = ""

        //toolbar ui setup
        val toolbar = this.getToolbar()
        toolbar.setNavigateButton(
            iconId = R.drawable.action_ui_close_24,
            leftButtonAction = { this.onBackPressed() }
        )

        findViewById<MaterialButton>(R.id.btnMandateSplashIAgree).setOnClickListener(
            DebouncedClickListener {
                // Acceptance is recorded before navigating, so the next screen already sees it on
                // the session. finish() then takes the splash off the back stack, so backing out
                // of the mandates screen does not show it again.
                Session.getInstance().recordPayToLimitsAccepted()
                this@MandateSplashScreenActivity.navigateNext()
                this@MandateSplashScreenActivity.finish()
        })

        findViewById<CampfireTileRow>(R.id.rowMandateSplashFindOutMore).setOnClickListener(
            DebouncedClickListener {
                // Both rows read their target URL from string resources and hand it to
                // SystemHelper.
                SystemHelper(this).openUrl(getString(R.string.mandate_splash_payTo_service_url))
        })

        findViewById<CampfireTileRow>(R.id.rowMandateSplashTermsAndConditions).setOnClickListener(
            DebouncedClickListener {
                SystemHelper(this).openUrl(getString(R.string.mandate_splash_terms_and_conditions_url))
        })
    }

    private fun navigateNext() {
        BaseNavigator.obtain(this).openPayToMandates()
    }
}
