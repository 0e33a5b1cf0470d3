/*
 * Confirmation screen shown after a credit card has been closed. It records task completion in
 * analytics, then fills its layout with an information banner that names the closed account. The
 * banner's button and the back key both go through BaseNavigator's goBack rather than finishing
 * the activity directly.
 */
package au.com.brirenix.mobile.activity.creditCards

import android.os.Bundle
import app.activity.BaseNavigator
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.InfoBannerFragment
import au.com.brirenix.mobile.domain.objects.Account

class CreditCardCloseSuccessActivity : BaseActivity() {

    private var account: Account? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returning here skips the analytics calls and the layout setup for a redirected launch.
        if (redirecting) return
        if (shouldRedirect()) return

        trackTaskEvent(getString(R.string.analytics_close_your_account_completed))
        analytics.completeTask(getString(R.string.analytics_close_your_account_feature_name))

        setContentView(R.layout.activity_credit_card_close_success)

        account = intent.getParcelableExtra("selectedAccount")

        /** add the success information fragment */
        val informationFragment = InfoBannerFragment.newInstance(
                getString(R.string.credit_card_close_done_header),
                String.format(getString(R.string.credit_card_close_done_description),
                        account?.accountNickName),
                getString(R.string.generic_button_ok_got_it),
                DebouncedClickListener {
                    BaseNavigator.from(this).goBack()
                },
                null,
                getString(R.string.credit_card_close_done_sub_header),
                getString(R.string.credit_card_close_done_blurb))

        supportFragmentManager
                .beginTransaction()
                .replace(R.id.creditCardCloseSuccessLayout, informationFragment)
                .commit()
    }

    override fun onBackPressed() {
        // super is not called, so the default back handling never runs here.
        BaseNavigator.from(this).goBack()
    }
}
