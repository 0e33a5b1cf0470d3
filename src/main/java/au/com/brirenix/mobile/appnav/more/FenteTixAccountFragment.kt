/*
 * Shows the e-statement list for one account by hosting a child list fragment. onViewCreated reads
 * the account from the arguments, then sets up the toolbar, then swaps a new list fragment for
 * that account into the container. The toolbar title and subtitle are read from that account, so
 * they depend on it being assigned before the toolbar is set up.
 */
package au.com.brirenix.mobile.appnav.more

import analytics.AnalyticsTracker
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.SimpleNamed
import app.base.ErrorDialogReceiver
import app.base.SilentDeliveryHandler
import app.binding.FenteTixAccountBinding
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.domain.objects.Account
import fentetix.FenteTixFragment as EStatementListFragment

/**
 * A container fragment for the e-statements list of the account passed in its
 * arguments. The list itself is shown by a child fragment.
 */
class FenteTixAccountFragment : AppNavFragment(), SimpleNamed {

    private var account: Account? = null
    private lateinit var binding: FenteTixAccountBinding
    private var statementListFragment: EStatementListFragment? = null

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
            SilentDeliveryHandler(activity)

    /**
     * Uses the generic statements string when no account was passed or when the account's nickname
     * is null.
     */
    override val title: String get() = account?.accountNickName ?: resources.getString(R.string.more_statements)

    override val subtitle: String? get() = account?.accountNumber

    /**
     * binding is lateinit, so reading this before onCreateView has run throws.
     */
    override val viewToPadId: Int get() = binding.paddedLayout.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FenteTixAccountBinding.inflate(inflater, container, false)
        binding.root.applyPadding(getFragmentPadding())
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        statementListFragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_fentetix_list_page))

        // Reads the same "BUNDLE_SELECTED_ACCOUNT" key that FenteTixFragment puts each tile's
        // account under.
        account = arguments?.getParcelable("BUNDLE_SELECTED_ACCOUNT")

        // Runs after account is assigned so the toolbar picks up the account's nickname and
        // number.
        setupToolbar()

        // Without an account in the arguments, no child is added and the container stays empty.
        account?.let {
            statementListFragment = EStatementListFragment.newInstance(it)
            statementListFragment?.let { listFragment ->
                childFragmentManager.beginTransaction()
                        .replace(R.id.eStatementListContainer, listFragment, EStatementListFragment::class.java.name)
                        .commit()
            }
        }
    }
}
