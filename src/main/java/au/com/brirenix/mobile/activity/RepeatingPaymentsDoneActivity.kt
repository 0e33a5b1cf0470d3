/*
 * Confirmation screen after repeating payments are set up. It records the analytics task as
 * completed and offers one way out, back to AppNavActivity. onCreate tracks completion before the
 * shouldFinish check, then places an InfoBannerFragment whose button calls navigateHome. Back
 * press does the same.
 */
package au.com.brirenix.mobile.activity

import android.content.Intent
import android.os.Bundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.InfoBannerFragment

/**
 * Confirmation screen shown once repeating payments have been set up.
 */

class RepeatingPaymentsDoneActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setPageName(getString(R.string.analytics_repeating_payments_page_name_completed))
        analytics.completeTask(getString(R.string.analytics_repeating_payments_feature_name))

        if (shouldFinish) return

        setContentView(R.layout.activity_repeating_payments_done)
        val title = getString(R.string.repeatingPayments_done_title)
        val bodyText = getString(R.string.repeatingPayments_done_body)
        val buttonText = getString(R.string.repeatingPayments_done_button)
        val fragment = InfoBannerFragment.newInstance(title, bodyText, buttonText, DebouncedClickListener {
            navigateHome()
        })
        // replace swaps out any fragment already in the container.
        supportFragmentManager.beginTransaction().replace(R.id.repeatingPaymentsDoneLayout, fragment).commit()
    }

    /**
     * Back goes home instead of returning into the setup flow; super is not called.
     */
    override fun onBackPressed() {

        navigateHome()
    }

    private fun navigateHome() {

        // CLEAR_TOP removes activities above an existing AppNavActivity in the task; this screen
        // does not call finish itself.
        startActivity(Intent(this, AppNavActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }
}
