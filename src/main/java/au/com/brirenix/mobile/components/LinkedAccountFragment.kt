/*
 * Shows one account from the shared user summary as a tappable row and refreshes balances when the
 * user context reports them stale. onCreate takes the account GUID from arguments. onViewCreated
 * registers a receiver bound to the view lifecycle and restores the pending flag. onResume then
 * may dispatch a balance request and always redraws from the current summary. When the reply
 * arrives, the receiver updates matching accounts in the shared UserContext, records the refresh
 * and redraws. balanceRequestInProgress links these steps so a second request is not sent while
 * one is pending.
 */
package au.com.brirenix.mobile.components

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import accounts.UserContext
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AccountDetailActivity
import au.com.brirenix.mobile.campsite.CampfireTile
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.domain.objects.Account
import au.com.brirenix.mobile.receivers.LimitedFeatureSupportBroadcastReceiver
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.ui.ext.setBoldText
import app.request.AccountBalanceListRequest
import app.response.AccountBalanceListResponse
import app.util.AccountImageHelper
import app.util.FormatUtils

/**
 * UI display of the linked account.
 */
class LinkedAccountFragment : Fragment() {
    /**
     * Calls getInstance on every access instead of caching the result.
     */
    private val userContext: UserContext
        get() = UserContext.getInstance()
    /**
     * If arguments lack the key this is null, and findAccount then matches only an account whose
     * GUID is also null.
     */
    private var accountGuid: String? = null
    /**
     * Saved in onSaveInstanceState and restored in onViewCreated, which runs before onResume.
     * Cleared on pause, when the receiver stops listening and the reply can no longer reach it, so
     * the next resume may ask again.
     */
    var balanceRequestInProgress: Boolean = false
    /**
     * Looked up again on every refreshView, so it reflects balances updated in the summary.
     */
    private var account: Account? = null
    private val analytics = AnalyticsTracker.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            accountGuid = it.getString(ARGUMENT_ACCOUNT_GUID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_linked_account, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Both checks are needed: a stale summary with no pending request dispatches one, while a
        // flag restored as true skips it.
        if (userContext.shouldRefreshAccounts() && !balanceRequestInProgress) {
            requestBalanceUpdate()
        }

        // Runs even right after a dispatch, so the row shows the cached balance until the reply
        // redraws it.
        refreshView()
    }

    override fun onPause() {
        super.onPause()
        balanceRequestInProgress = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_BUNDLE_IS_BALANCE_REQUEST_IN_PROGRESS, balanceRequestInProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The receiver follows the view lifecycle, so each new view registers its own.
        setupReceivers()
        savedInstanceState?.let {
            balanceRequestInProgress = it.getBoolean(KEY_BUNDLE_IS_BALANCE_REQUEST_IN_PROGRESS, false)
        }
    }

    private fun findAccount() {
        // Takes the first account with a matching GUID, or null when none matches.
        account = userContext.userSummary.accounts.find { it.accountGUID == accountGuid }
    }

    private fun requestBalanceUpdate() {
        // Set before dispatching; if context is null nothing is sent, but the flag stays true
        // until a reply or onPause clears it.
        balanceRequestInProgress = true
        context?.let { RequestDispatcher.withTag("HomeFragment").dispatch(it, AccountBalanceListRequest()) }
    }

    private fun refreshView() {
        findAccount()

        // With no matching account the whole tile is hidden instead of showing an empty row.
        if (account != null) {
            bindAccountRow()
            setupNavigation()
        } else {
            getAccountTile()?.visibility = GONE_VISIBILITY
        }
    }

    private fun bindAccountRow() {
        getAccountRow()?.title = account?.accountNickName
        getAccountRow()?.subtitle = account?.accountNumber
        // The chevron shows the available balance, formatted as plain money.
        getAccountRow()?.chevronText = FormatUtils.formatMoneyPlain(account?.accountAvailableBalance)
        getAccountRow()?.chevronAccessoryText?.setBoldText()
        getAccountRow()?.iconId = AccountImageHelper.getInstance().getDrawableForCategory(account?.accountCategory)
    }

    private fun setupReceivers() {
        LimitedFeatureSupportBroadcastReceiver(
            viewLifecycleOwner.lifecycle,
            context,
            AccountBalanceListRequest.actionName
        ) { _, intent ->
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>(AccountBalanceListRequest.actionName)

            val status = apiResponse?.status
            // A failed reply or one without a status skips the update but still clears the flag at
            // the end.
            if (apiResponse != null && status != null && status.isSuccess) {
                // Each summary account is matched by accountKey against the returned balances;
                // accounts with no matching entry keep their old values.
                for (account in userContext.userSummary.accounts) {
                    val balanceListResponse =
                        apiResponse.data as AccountBalanceListResponse?

                    balanceListResponse?.balances
                        ?.firstOrNull { it.accountKey == account.accountKey }
                        ?.let { account.updateAccount(it) }
                }

                userContext.recordBalancesRefresh()

                // Redraws only after the shared accounts are updated, so the row reads the new
                // balance.
                refreshView()
            }

            // Cleared whether or not the reply succeeded, so a later resume may ask again.
            balanceRequestInProgress = false
        }
    }

    /**
     * Returns null before the view exists or after it is destroyed, so every caller uses safe
     * calls.
     */
    private fun getAccountRow(): CampfireTileLabelRow? {
        return view?.findViewById(R.id.LinkedAccountContent)
    }

    private fun getAccountTile(): CampfireTile? {
        return view?.findViewById(R.id.LinkedAccountTile)
    }

    private fun setupNavigation() {
        getAccountRow()?.setOnClickListener(DebouncedClickListener {
            val analyticsEvent = getString(R.string.analytics_manage_card_linked_account_interaction)
            analytics.trackInteractionOnly(analyticsEvent)

            // Opens the transaction tab and passes the account found at the last refresh.
            val intent = Intent(context, AccountDetailActivity::class.java)
                .putExtra("KEY_BUNDLE_TAB_TYPE", AccountDetailActivity.AccountTab.TRANSACTION_TAB)
                .putExtra("selectedAccount", account)

            startActivity(intent)
        })
    }

    companion object {

        const val ARGUMENT_ACCOUNT_GUID = "ArgumentAccountGuid"
        /**
         * Bundle key for the pending flag, written in onSaveInstanceState and read in
         * onViewCreated.
         */
        const val KEY_BUNDLE_IS_BALANCE_REQUEST_IN_PROGRESS = "IsBalanceRequestInProgress"
        private const val GONE_VISIBILITY = View.GONE

        /**
         * Creates a new instance of LinkedAccountFragment for the given account GUID.
         */
        fun newInstance(accountGuid: String?): LinkedAccountFragment {
            return LinkedAccountFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGUMENT_ACCOUNT_GUID, accountGuid)
                }
            }
        }
    }
}
