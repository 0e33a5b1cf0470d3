/*
 * Specialises the e-statement list for one account. It is created with the selected account in its
 * arguments and supplies the analytics flow names and transaction summary activity through the
 * base class's overridable methods. It also replaces the invalid-address dialog with one whose
 * action opens navigation carrying a settings close action.
 */
package au.com.brirenix.mobile.components

import android.os.Bundle
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.nav.SettingsCloseAction
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.statements.AccountDetailsTransactionSummaryActivity
import au.com.brirenix.mobile.activity.statements.TransactionSummaryActivity
import au.com.brirenix.mobile.domain.objects.Account

class FenteTixAccountsFragment : EStatementListFragment() {

    private val analytics = AnalyticsTracker.getInstance()

    companion object {
        fun newInstance(selectedAccount: Account): FenteTixAccountsFragment {
            val fragment = FenteTixAccountsFragment()
            val bundle = Bundle()
            // Stored under "selectedAccount"; whatever reads the arguments has to use the same
            // key.
            bundle.putParcelable("selectedAccount", selectedAccount)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Tracks the invalid-address flow before showing the dialog; the cancel button is given no
     * listener, so it has no action of its own.
     */
    override fun showInvalidAddressDialog(title: String?, message: String?) {
        analytics.trackPage(getPobInvalidAddressMenuFlow())
        SystemHelper(context).showDialog(
            title,
            message,
            getString(R.string.fentetix_update_address),
            { _, _ ->
                context?.let { context ->
                    val bundle = Bundle().apply {
                        // The close action is passed as a serializable under "Ranch" for the
                        // navigator to read.
                        putSerializable("Ranch", SettingsCloseAction())
                    }
                    BaseNavigator.obtainWithArguments(context, bundle).start()
                }
            },
            getString(R.string.generic_message_canceltext), null
        )
    }

    override fun getPobMenuFlow(): String {
        return getString(R.string.analytics_fentetix_pob_accounts_flow)
    }

    override fun getPobInvalidAddressMenuFlow(): String {
        return getString(R.string.analytics_fentetix_pob_invalid_address_accounts_flow)
    }

    /**
     * Returns the account-level subclass of the summary activity rather than the base type.
     */
    override fun getTransactionSummaryClass(): Class<out TransactionSummaryActivity> =
        AccountDetailsTransactionSummaryActivity::class.java

    override fun getTransactionSummaryMenuFlow(): String {
        return getString(R.string.analytics_fentetix_ts_accounts_flow)
    }

    override fun getViewPobMenuFlow(): String {
        return getString(R.string.analytics_fentetix_view_pob_accounts_flow)
    }

    override fun getViewMenuFlow(): String {
        return getString(R.string.analytics_fentetix_view_accounts_flow)
    }
}
