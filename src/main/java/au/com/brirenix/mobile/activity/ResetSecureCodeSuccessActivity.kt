package au.com.brirenix.mobile.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import analytics.AnalyticsScreen
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.InfoBannerFragment

/**
 * The confirmation screen for a forced secure code reset, shown after secure code reset succeeded.
 * Allows the user to acknowledge and close the screen.
 */
class ResetSecureCodeSuccessActivity : BaseActivity(), AnalyticsScreen {
    /**
     * An empty Intent with RESULT_OK reports success to the caller whichever way the screen is
     * closed.
     */
    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /** It shows in the login's forced secure code change, before the user summary loads. */
    override fun opensWithoutSession() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When redirecting, neither analytics nor the layout are set up.
        if (isRedirecting) return

        with(analytics) {
            trackPage(getString(R.string.analytics_forced_password_reset_success))
            completeTask(getString(R.string.analytics_forced_password_reset_task))
        }

        setContentView(R.layout.activity_reset_secure_code_success)

        val successFragment = InfoBannerFragment.newInstance(
            title = getString(R.string.reset_secure_code_success_title),
            message = getString(R.string.reset_secure_code_success_message),
            buttonName = getString(R.string.reset_secure_code_success_button),
            onContinue = { finishWithSuccess() }
        )

        supportFragmentManager.beginTransaction()
            .replace(R.id.resetSecureCodeSuccessLayout, successFragment)
            .commit()
    }

    /**
     * Back is treated like the acknowledge button, so the caller never receives RESULT_CANCELED
     * from this screen.
     */
    override fun onBackPressed() {
        finishWithSuccess()
    }
}
