/*
 * Specialises FenteTixFragment for accounts by supplying accounts-specific analytics flow names
 * and the transaction summary activity. When an address update is needed, it logs the
 * invalid-address page, then shows a dialog whose confirm button navigates to settings with a
 * close action attached. Instances are created through newInstance, which places the selected
 * Account in the fragment arguments.
 */
package fentetix

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.nav.SettingsCloseAction
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.statements.AccountDetailsTransactionSummaryActivity
import au.com.brirenix.mobile.activity.statements.TransactionSummaryActivity
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.domain.objects.Account

/**
 * Silences the lint check on fragment construction, which newInstance relies on by calling the
 * no-argument constructor and passing data through arguments.
 */
@SuppressLint("ValidFragment")
class FenteTixAccountsFragment : FenteTixFragment() {

    override fun flowForViewProofOfBalance(): String =
        getString(R.string.analytics_fentetix_view_pob_accounts_flow)

    override fun flowForProofOfBalance(): String =
        getString(R.string.analytics_fentetix_pob_accounts_flow)

    override fun flowForPobInvalidAddress(): String =
        getString(R.string.analytics_fentetix_pob_invalid_address_accounts_flow)

    override fun flowForViewStatements(): String =
        getString(R.string.analytics_fentetix_view_accounts_flow)

    override fun flowForTransactionSummary(): String =
        getString(R.string.analytics_fentetix_ts_accounts_flow)

    override fun showAddressUpdateDialog(title: String, message: String) {
        // The page is tracked before the dialog is shown, so it is logged even if the user
        // cancels.
        AnalyticsTracker.instance.trackPage(flowForPobInvalidAddress())

        CampfireDialogFragment(
                title, message,
                getString(R.string.fentetix_update_address),
                getString(R.string.generic_message_canceltext),
                DialogInterface.OnClickListener { dialog, _ ->

                    context?.let { context ->
                        val extras = Bundle()
                        // The SettingsCloseAction travels under the "Ranch" key, and the navigator
                        // receives it through these extras.
                        extras.putSerializable(
                                "Ranch",
                                SettingsCloseAction())

                        BaseNavigator
                                .obtainWithArguments(context, extras)
                                .navigate()
                    }
                }).showDialog(childFragmentManager, FenteTixAccountsFragment::class.java.simpleName)
    }

    override fun getSummaryActivityClass(): Class<out TransactionSummaryActivity> =
            AccountDetailsTransactionSummaryActivity::class.java

    companion object Factory {
        fun newInstance(selectedAccount: Account): FenteTixAccountsFragment {
            val fragment = FenteTixAccountsFragment()

            val args = Bundle()
            // Stored as a Parcelable under "selectedAccount", the key that code reading these
            // arguments must use.
            args.putParcelable("selectedAccount", selectedAccount)
            fragment.arguments = args

            return fragment
        }
    }
}
