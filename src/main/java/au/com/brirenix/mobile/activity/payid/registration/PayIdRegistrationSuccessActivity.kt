/*
 * Shows a success banner with a continue button after a PayID registration and records analytics
 * for it. Both continue and back call finishAffinity, so the user leaves the whole flow instead of
 * stepping back one screen.
 */
package au.com.brirenix.mobile.activity.payid.registration

import android.os.Bundle
import android.view.View
import app.config.ToolbarAction
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.InfoBannerFragment
import payments.IdentifierType

class PayIdRegistrationSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (setupAborted || shouldSkipSetup()) return
        // The parsed type may be null. Null, and any type other than MOBL or EMAL, falls to the
        // else branch, so only the screen view is tracked.
        val type: IdentifierType? = IdentifierType.parse(intent.getStringExtra("Quiche"))
        setToolbarAction(ToolbarAction.NONE)
        trackScreenView(getString(R.string.analytics_payid_submitted))
        when (type) {
            IdentifierType.MOBL -> analytics.completeTask(getString(R.string.analytics_payid_add_mobile_task))
            IdentifierType.EMAL -> analytics.completeTask(getString(R.string.analytics_payid_add_email_task))
            else -> {}
        }
        setContentView(R.layout.activity_pay_id_registration_success)
        val onClickListener = View.OnClickListener { view: View? -> onContinueClick(this, view) }
        val bigMessage = getString(R.string.pay_id_registration_success_big_message)
        val smallMessage = getString(R.string.pay_id_registration_success_small_message)
        val buttonLabel = getString(R.string.pay_id_registration_success_continue_button)
        val fragment = InfoBannerFragment.newInstance(bigMessage, smallMessage, buttonLabel, onClickListener)
        // The banner is replaced on every create, without checking savedInstanceState, so a
        // recreated activity gets a fresh fragment.
        supportFragmentManager.beginTransaction().replace(R.id.payIdRegistrationSuccessLayout, fragment).commit()
    }

    override fun onBackPressed() {
        // finishAffinity ends this activity and the activities beneath it in the task that share
        // its affinity.
        finishAffinity()
    }

    companion object {
        private fun onContinueClick(activity: PayIdRegistrationSuccessActivity, view: View?) {
            activity.onBackPressed()
        }
    }

}
