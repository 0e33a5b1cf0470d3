/*
 * Shows the signed-in user's accounts in a list with pull-to-refresh of balances, header callouts,
 * one-time onboarding tips and drag reordering. Balance refreshes send an
 * AccountBalanceListRequest through RequestDispatcher; a receiver bound to the view lifecycle
 * merges the returned balances into the accounts of the shared UserContext profile and then resets
 * the adapter from the viewable accounts. Reordering is driven by adapter callbacks: a header tap
 * disables refresh, and the onAddAccount callback runs finishReorder, which sends the new
 * positions to the server. A successful reply rewrites the profile's account list in that order,
 * while a failure resets the list from the profile. The balancesRequestInProgress flag blocks
 * pull-to-refresh, keeps the spinner showing and is carried through saved state.
 */
package au.com.brirenix.mobile.appnav.accounts

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.offers.OffersActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import au.com.brirenix.mobile.receivers.LimitedFeatureSupportBroadcastReceiver
import accounts.UserContext
import app.activity.BaseNavigator
import app.adapters.AccountListAdapter2
import analytics.AnalyticsTracker
import app.ui.animation.AccountItemAnimator
import app.base.ApiResponse
import base.DefaultErrorReceiver
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.AccountsTabBinding
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.ui.ext.setRefreshOffsetForPadding
import payments.AccountPosition
import payments.ActionItem
import app.request.AccountBalanceListRequest
import request.AccountOrderRequest
import app.response.AccountBalanceListResponse
import app.response.CustomerProfile
import app.util.PreferencesHelper
import java.util.LinkedList

/**
 * The user's accounts listing.
 */
class AllAccountsFragment : AppNavFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * The profile this fragment reads is this singleton's userSummary, and saveAccountOrder and
     * the balance receiver change its accounts in place.
     */
    private val userContext: UserContext = UserContext.getInstance()
    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()

    /**
     * Stays null until setupAdapter runs with an attached activity, and is replaced each time the
     * list is rebuilt.
     */
    private var accountsAdapter: AccountListAdapter2? = null

    /**
     * Set by refreshBalances and cleared only by the balance reply receiver, so while it is true
     * onRefresh does nothing and onResume sends the request again.
     */
    private var balancesRequestInProgress: Boolean = false
    /**
     * Set by the adapter's onRefresh callback and cleared on the next onResume, which then builds
     * a new adapter.
     */
    private var listNeedsRebuild = false
    /**
     * Adapter row of the account marked quicklyCreated, or NO_POSITION (-1). The adapter reads and
     * writes it through the listener, and the tooltip code acts only when it is 0 or more.
     */
    private var quicklyCreatedPosition: Int = RecyclerView.NO_POSITION

    /* ****************************************************************************************** *
     * Lifecycle
     * ****************************************************************************************** */

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        AccountsTabBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same padding insets the list, offsets the refresh spinner and pads the bottom of the
        // onboarding layout.
        val fragmentPadding = getFragmentPadding()

        getAccountsRecyclerView()?.also { v -> v.applyPadding(fragmentPadding) }
        getRefreshLayout()?.also { v -> v.setRefreshOffsetForPadding(fragmentPadding) }
        getOnboardingLayout()?.setPadding(0, 0, 0, fragmentPadding.bottom)

        // Restoring the flag keeps the spinner showing after recreation, and onResume() asks again
        // for the balances the old fragment was waiting for.
        savedInstanceState?.let { state ->
            balancesRequestInProgress = state.getBoolean(BUNDLE_BALANCES_REQUEST_IN_PROGRESS, false)
        }

        if (getUserSummary().isPendingAccountOpenRequest) {
            analytics.trackTaskStage(getString(R.string.analytics_qao_task_stage_notification),
                    mapOf(getString(R.string.analytics_home_screen_banner_key) to
                            getString(R.string.analytics_qao_new_account_request_banner_name)))
        }

        // Both receivers take viewLifecycleOwner's lifecycle, so they are created again on each
        // view creation.
        setupReceivers()
        setupAdapter()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_BALANCES_REQUEST_IN_PROGRESS, balancesRequestInProgress)
    }

    override fun onResume() {
        super.onResume()

        // Rebuild the adapter when the list asked for it
        if (listNeedsRebuild) {
            listNeedsRebuild = false
            // Detaching the old helper before setupAdapter keeps two touch helpers from handling
            // the same RecyclerView, because the new adapter attaches its own.
            accountsAdapter?.touchHelper?.attachToRecyclerView(null) // Detach the touch helper before changing the adapter

            setupAdapter()
        }

        // This runs before the refresh checks, so a newly created account is placed and scrolled
        // to using the current profile.
        highlightQuicklyCreated()

        // Shows the spinner again for a request restored from the bundle or still unanswered.
        getRefreshLayout()?.isRefreshing = balancesRequestInProgress

        // Automatic refresh runs when the user context asks for it, or when a request is still
        // pending: the receiver listens only while resumed, so its reply may have come, and been
        // lost, while the fragment was paused or recreated.
        if (userContext.shouldRefreshAccounts() || balancesRequestInProgress) {
            refreshBalances()
        }

        getView()?.findViewById<GridLayout>(R.id.vCallToArmsLayout)?.visibility = View.GONE
        // Headers are rebuilt from the current profile, because the pending-request and new-offers
        // state can differ from when the adapter was made.
        accountsAdapter?.setHeaders(buildHeaders())
        accountsAdapter?.refresh()

        AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_accounts))
    }

    /* ****************************************************************************************** *
     * Setup
     * ****************************************************************************************** */

    private fun setupAdapter() {
        // Re-enabling refresh here also ends the disabled state left by onReorderStarted when the
        // list is rebuilt.
        enableRefresh()
        updateOnboardingText()

        // With no activity nothing is built, and accountsAdapter keeps its previous value.
        activity?.also { activity ->
            getAccountsRecyclerView()?.layoutManager = LinearLayoutManager(activity)
            // The adapter gets only the viewable accounts, and the listener passes its row and
            // reorder events back into this fragment's state.
            val adapter = AccountListAdapter2(activity,
                    getViewableAccounts(),
                    buildHeaders(),
                    object : AccountListAdapter2.AccountListListener {
                        override fun onRefresh() {
                            // rebuild the list on the next resume
                            listNeedsRebuild = true
                        }

                        override fun onHeaderTapped() {
                            this@AllAccountsFragment.onReorderStarted()
                        }

                        override fun onAddAccount() {
                            finishReorder()
                        }

                        override fun getNewAccountIndex(): Int {
                            return quicklyCreatedPosition
                        }

                        override fun setNewAccountIndex(newAccountIndex: Int) {
                            quicklyCreatedPosition = newAccountIndex
                        }

                    }, this@AllAccountsFragment.getFragmentPadding())
            getAccountsRecyclerView()?.adapter = adapter
            adapter.touchHelper.attachToRecyclerView(getAccountsRecyclerView())
            accountsAdapter = adapter
        }

    }

    /* ****************************************************************************************** *
     * Broadcast handling
     * ****************************************************************************************** */

    private fun setupReceivers() {
        // Handles the balance list reply. A missing extra or response counts as a failure and
        // shows the adapter's network error.
        LimitedFeatureSupportBroadcastReceiver(viewLifecycleOwner.lifecycle,
                context,
                AccountBalanceListRequest.actionName) { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>?>(AccountBalanceListRequest.actionName)
            if (response?.response?.isSuccess == true) {
                getAdapter()?.setNetworkError(false)

                // Update the stored accounts with the latest balances
                val balancesList = response.getCastData<AccountBalanceListResponse>()?.balances
                        ?: emptyList()
                for (account in getUserSummary().accounts) {
                    for (balance in balancesList) {
                        if (account.accountKey == balance.accountKey)
                            account.updateAccount(balance)
                    }
                }
                // Only a successful reply records the refresh in UserContext.
                userContext.recordBalancesRefresh()
            } else {
                getAdapter()?.setNetworkError(true)
            }

            // The list is reset from the profile on success and on failure alike, so any order not
            // yet saved on screen is replaced.
            updateAdapterAccounts()

            // Cleared on both success and failure so the next pull-to-refresh can dispatch again,
            // and a resume asks only when the balances are due.
            setBalancesRequestInProgressFlag(false)
            getRefreshLayout()?.isRefreshing = false
        }

        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle,
                context,
                "au.com.brirenix.mobile.actions.ChangeAccountOrderingRequest") { _, intent ->

            val response = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.ChangeAccountOrderingRequest")
            // On success the adapter order, already accepted by the server, is copied into the
            // profile. On failure the adapter is reset from the profile, which undoes the drag on
            // screen.
            if (response?.response?.isSuccess == true) {
                saveAccountOrder()
            } else {
                updateAdapterAccounts()
            }
        }
    }

    /**
     * Reuses an existing serviceErrorBroadcastReceiver; otherwise it builds one for both request
     * actions this fragment dispatches.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        val broadcastActions = listOf(AccountBalanceListRequest.actionName, "au.com.brirenix.mobile.actions.ChangeAccountOrderingRequest")

        return serviceErrorBroadcastReceiver
                ?: DefaultErrorReceiver(activity, broadcastActions)
    }


    /* ****************************************************************************************** *
     * UI callbacks
     * ****************************************************************************************** */

    override fun onRefresh() {
        if (balancesRequestInProgress) {
            return // don't dispatch a request if one's already in progress
        }

        getRefreshLayout()?.isRefreshing = true

        // A pull also dismisses the new-account tooltip if it is showing.
        updateNewAccountTooltip()

        /*
         * A "fake" refresh is simulated if the last real refresh was recent
         * (see R.string.accounts_manual_timeout).
         *
         * User must wait accounts_fake_timeout ms to see the refresh symbol disappear
         */

        if (this.userContext.shouldRefreshBalances(getString(R.string.accounts_manual_timeout).toLong())) {
            // A real request is sent only when shouldRefreshBalances allows it for the
            // accounts_manual_timeout interval parsed as a Long.
            refreshBalances()
        } else {
            // In the simulated refresh the in-progress flag is not set, so repeated pulls each
            // post another delayed hide. A callback that runs after the view is gone finds no
            // refresh layout and does nothing.
            android.os.Handler(Looper.getMainLooper()).postDelayed(
                    {
                        getRefreshLayout()?.isRefreshing = false
                    },
                    getString(R.string.accounts_fake_timeout).toLong())
        }
    }

    /* ****************************************************************************************** *
     * Help Methods
     * ****************************************************************************************** */

    /**
     * Dispatch the refresh balances request.
     */
    private fun refreshBalances() {
        // The flag is set before dispatch, so a pull arriving meanwhile is ignored, and a resume
        // sends the request again. It also survives recreation through the saved state.
        balancesRequestInProgress = true
        getRefreshLayout()?.isRefreshing = true

        // Without a context no request is sent but the flag stays true, so the next onResume tries
        // again.
        context?.also { context ->
            RequestDispatcher.forTag(TAG_ACCOUNTS_TAB_FRAGMENT).dispatch(context, AccountBalanceListRequest())
        }
    }

    /**
     * @return Accounts adapter associated with the AccountsFragment
     */
    fun getAdapter(): AccountListAdapter2? {
        return accountsAdapter
    }

    fun getRefreshLayout(): SwipeRefreshLayout? {
        // Looked up on every call, so it returns null before the view exists and after it is
        // destroyed, and every caller uses null-safe access.
        return view?.findViewById<SwipeRefreshLayout?>(R.id.accountsListSwipeLayout)
    }

    private fun getAccountsRecyclerView(): RecyclerView? {
        return view?.findViewById<RecyclerView?>(R.id.accountsList)
    }

    private fun getOnboardingLayout(): LinearLayout? {
        return view?.findViewById<LinearLayout?>(R.id.onboardingAccounts)
    }

    fun setBalancesRequestInProgressFlag(balancesRequestInProgress: Boolean) {
        this.balancesRequestInProgress = balancesRequestInProgress
    }

    private fun getUserSummary(): CustomerProfile = UserContext.getInstance().userSummary

    /**
     * Builds at most two callouts in this order: the pending account-open request first, then new
     * offers.
     */
    private fun buildHeaders(): MutableList<ActionItem> = mutableListOf<ActionItem>().also { list ->
            if (getUserSummary().isPendingAccountOpenRequest) list.add(ActionItem(
                title = getString(R.string.qao_accounts_header_title),
                subtitle = getString(R.string.qao_accounts_header_subtitle),
                icon = R.drawable.ic_accounts,
                action = {
                    context?.also { context ->
                        BaseNavigator.obtain(context).openNewAccountRequest()
                    }

                    analytics.trackInteractionOnly(getString(R.string.analytics_qao_click_new_account_request_banner))
                }))

            // The offers callout needs full access (a profile that is not isBbsService) and
            // hasNewOffers.
            if (hasFullAccess() && this.getUserSummary().hasNewOffers())
                list.add(ActionItem(
                        title = getString(R.string.offers_account_list_callout_title),
                        subtitle = getString(R.string.offers_account_list_callout_subtitle),
                        icon = R.drawable.ic_product_credit_card,
                        action = {
                            startActivity(Intent(activity, OffersActivity::class.java)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
                        }))
    }

    /**
     * At most one tip is shown, and the copy tip comes first. It needs at least one account and
     * its key still reading empty. Otherwise the reorder tip is shown if
     * shouldShowReorderOnboarding allows it. Example: with three accounts, the copy tip dismissed
     * and the reorder tip not yet dismissed, the reorder text is shown.
     */
    private fun updateOnboardingText() {
        var onboardingKey: String? = null
        val onboardingText = view?.findViewById<TextView?>(R.id.onboardingAccountsText)

        if (getUserSummary().accounts.size != 0 && PreferencesHelper.getString2("PROPERTY_V3_ONBOARDING_SEEN_ACCOUNTS_COPY") == "") {
            onboardingText?.setText(R.string.accounts_swipe_or_copy_onboarding)
            onboardingKey = "PROPERTY_V3_ONBOARDING_SEEN_ACCOUNTS_COPY"
        } else if (shouldShowReorderOnboarding()) {
            onboardingText?.setText(R.string.accounts_reorder_onboarding)
            onboardingKey = "PROPERTY_V3_ONBOARDING_SEEN_REORDER_ACCOUNTS"
        }

        if (onboardingKey != null) {
            showOnboardingCallout(onboardingKey)
        }
    }

    private fun hasFullAccess(): Boolean {
        return !getUserSummary().isBbsService
    }

    private fun shouldShowReorderOnboarding(): Boolean {
        // Requires full access, more than one account, and the reorder key still reading empty.
        // dismissOnboardingTip writes "TRUE" to that key.
        return hasFullAccess() && getUserSummary().accounts.size > 1 && PreferencesHelper.getString2("PROPERTY_V3_ONBOARDING_SEEN_REORDER_ACCOUNTS") == ""
    }

    /**
     * Returns a new list of the profile's accounts with view privilege, in profile order, so
     * changes to it do not affect the profile.
     */
    private fun getViewableAccounts(): MutableList<Account> {
        val accounts = LinkedList<Account>()
        this.getUserSummary().accounts.forEach { account ->
            if (account.accountPrivileges.view) {
                accounts.add(account)
            }
        }
        return accounts
    }

    /**
     * Example: viewable [A, B, C] and adapter [B, A, C]. B is at adapter index 0 but at index 1
     * among the viewable accounts, so the result is true. Identical orders return false, and so
     * does an empty adapter.
     */
    private fun hasOrderChanged(): Boolean {
        val accounts = accountsAdapter?.accounts ?: emptyList()

        accounts.forEach {
            val account = this.getUserSummary().findAccountByNumber(it.accountNumber)
            // Returns true at the first account whose adapter index differs from its index among
            // the viewable accounts of the stored profile list.
            if (getViewableAccounts().indexOf(account) != accounts.indexOf(it)) {
                return true
            }
        }

        return false
    }

    /**
     * Sets the view to GONE after the fade-out, so the dismissed tip no longer takes up layout
     * space.
     */
    class HideViewOnEndListener(val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
        }
    }

    /**
     * On Account Reorder Started
     */
    fun onReorderStarted() {
        // Refresh is disabled while rows are dragged, and finishReorder turns it back on.
        accountsAdapter?.isTooltipDismissed = true
        disableRefresh()

        // Reorder in progress, hide current tool tip
        updateNewAccountTooltip()
    }

    private fun disableRefresh() {
        getRefreshLayout()?.setOnRefreshListener(null)
        getRefreshLayout()?.isEnabled = false
    }

    private fun enableRefresh() {
        getRefreshLayout()?.setOnRefreshListener(this)
        getRefreshLayout()?.isEnabled = true
    }

    /**
     * Replaces the adapter's rows with the profile's viewable accounts, dropping any on-screen
     * order that was not saved.
     */
    private fun updateAdapterAccounts() {
        accountsAdapter?.accounts = getViewableAccounts()
        accountsAdapter?.refresh()
    }

    private fun updateNewAccountTooltip() {
        // Hide new account tooltip
        if (quicklyCreatedPosition >= 0) {
            getAccountsRecyclerView()?.findViewHolderForAdapterPosition(quicklyCreatedPosition)?.let { holder ->
                holder.itemView?.findViewById<View?>(R.id.newAccountTooltipInclude)?.let { tooltip ->
                    if (accountsAdapter?.isTooltipVisible(tooltip) == true) {
                        accountsAdapter?.dismissTooltip(tooltip, holder)
                    }
                }
            }
        }
    }

    /**
     * Once finish account reorder
     */
    fun finishReorder() {
        // Clears the tooltip flag that onReorderStarted set and turns pull-to-refresh back on.
        accountsAdapter?.isTooltipDismissed = false
        enableRefresh()

        // The order is sent only when it differs from the profile. The profile itself changes only
        // when the ChangeAccountOrderingRequest reply succeeds.
        if (hasOrderChanged()) {
            broadcastAccountOrder()
            analytics.trackTaskStageDefault(getString(R.string.sitecat_reorder_accounts),
                getString(R.string.site_cat_custom_task_commenced))
        }
    }

    /**
     * Store the adapter's account order in the user summary.
     */
    private fun saveAccountOrder() {
        val accounts = accountsAdapter?.accounts ?: emptyList()
        val newOrder = ArrayList<Account?>()

        accounts.forEach {
            // Each adapter row is looked up in the profile by account number, so the saved entries
            // are the profile's own objects.
            val account = this.getUserSummary().findAccountByNumber(it.accountNumber)
            newOrder.add(account)
        }

        // Accounts without view privilege never appear in the adapter, so they are added after the
        // adapter rows in their profile order.
        this.getUserSummary().accounts.forEach {
            if (!it.accountPrivileges.view) newOrder.add(it)
        }

        // The stored list is replaced by one entry per adapter row, in adapter order, holding
        // whatever findAccountByNumber returned, followed by the accounts that are not viewable.
        this.getUserSummary().accounts = newOrder
    }

    /**
     * Send the adapter's account order to the server.
     */
    private fun broadcastAccountOrder() {
        // Positions are 1-based by adapter order. For [B, A, C] this sends (B,1), (A,2), (C,3).
        // indexOf returns the first equal element, so equal entries would get the same position.
        val accounts = accountsAdapter?.accounts ?: emptyList()
        val positions = LinkedList<AccountPosition>()

        accounts.forEach {
            positions +=
                    AccountPosition(it.accountNumber, accounts.indexOf(it) + 1)
        }

        context?.also {
            RequestDispatcher.forTag(TAG_ACCOUNTS_TAB_FRAGMENT).dispatch(it, AccountOrderRequest(positions))
        }
    }

    fun highlightQuicklyCreated() {
        // Only the first account marked quicklyCreated is handled. The list is reset before the
        // search so that the account has a row to find.
        userContext.userSummary.accounts.firstOrNull { it.quicklyCreated }?.apply {
            accountsAdapter?.accounts = getViewableAccounts()
            accountsAdapter?.refresh()
            quicklyCreatedPosition = accountsAdapter?.findAccountPosition(this.accountNumber ?: "") ?: RecyclerView.NO_POSITION

            // When the row is found, AccountItemAnimator is used for the list, and the row is
            // scrolled to the top with zero offset.
            if (0 <= quicklyCreatedPosition) {

                getAccountsRecyclerView()?.let {
                    it.itemAnimator = AccountItemAnimator()
                }

                getAccountsRecyclerView()?.layoutManager?.let { layoutManager ->
                    when (layoutManager) {
                        is LinearLayoutManager -> layoutManager.scrollToPositionWithOffset(
                            quicklyCreatedPosition, 0)
                    }
                }
            }

            // The mark is cleared even when no row was found, so each account is highlighted at
            // most once.
            quicklyCreated = false
        }
    }

    private fun showOnboardingCallout(onboardingFlagToSet: String) {
        getOnboardingLayout()?.let { onboardingLayout ->
            onboardingLayout.alpha = 0.0f
            onboardingLayout.visibility = View.VISIBLE
            // setListener(null) removes any HideViewOnEndListener left on this view's animator by
            // an earlier dismiss, which would otherwise hide the layout when the fade-in ends.
            onboardingLayout
                .animate()
                .setListener(null)
                .setDuration(onboardingLayout.resources
                    .getInteger(android.R.integer.config_mediumAnimTime)
                    .toLong())
                .alpha(1.0f)

            val dismissButton = view?.findViewById<TextView?>(R.id.onboardingAccountsDismiss)
            if (dismissButton != null) {
                dismissButton.setOnClickListener {
                    dismissOnboardingTip(onboardingFlagToSet, onboardingLayout)
                }
            }
        }
    }

    private fun dismissOnboardingTip(onboardingFlag: String, onboardingLayout: View) {
        // The seen flag is written before the fade starts, so the tip stays dismissed even if the
        // animation is interrupted.
        PreferencesHelper.putString(onboardingFlag, "TRUE")
        onboardingLayout
            .animate()
            .setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
            .alpha(0.0f)
            .setListener(HideViewOnEndListener(onboardingLayout))
    }

    /* ****************************************************************************************** *
     * Companion
     * ****************************************************************************************** */

    companion object {

        /**
         * Bundle key that carries balancesRequestInProgress across recreation.
         */
        private const val BUNDLE_BALANCES_REQUEST_IN_PROGRESS = "BUNDLE_BALANCES_REQUEST_IN_PROGRESS"

        /**
         * Both the balance request and the order request are dispatched under this tag.
         */
        private const val TAG_ACCOUNTS_TAB_FRAGMENT = "AccountsTabFragment"
    }
}
