/*
 * Specialises the transaction summary screen for the accounts section. It supplies the three
 * analytics flow names and replaces the invalid-address dialog, whose positive button navigates
 * through BaseNavigator with a LogoutAction stored under the key Ranch.
 */
package au.com.brirenix.mobile.activity.statements

import android.os.Bundle
import app.activity.BaseNavigator
import app.nav.LogoutAction
import app.util.SystemHelper
import au.com.brirenix.mobile.R

open class AccountDetailsTransactionSummaryActivity : TransactionSummaryActivity() {

    override fun showInvalidAddressDialog(title: String, message: String) {
        // The page is tracked before the dialog shows, using the invalid-address flow name defined
        // below.
        analyticsTracker.trackPage(invalidAddressFlowName)

        SystemHelper(this).showDialog(
            title,
            message,
            getString(R.string.fentetix_update_address),
            { _, _ ->
                val extras: Bundle = Bundle().apply {
                    putSerializable("Ranch", LogoutAction())
                }
                BaseNavigator.obtain(this, extras).navigate()
            },
            getString(R.string.generic_message_canceltext),
            null
        )
    }

    /**
     * Each name is read from resources on every access instead of being stored.
     */
    override val customizeFlowName: String
        get() = getString(R.string.analytics_fentetix_customise_ts_accounts_flow)

    override val invalidAddressFlowName: String
        get() = getString(R.string.analytics_fentetix_ts_invalid_address_accounts_flow)

    override val viewFlowName: String
        get() = getString(R.string.analytics_fentetix_view_ts_accounts_flow)
}
