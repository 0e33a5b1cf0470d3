/*
 * Displays one account's transactions in a list, with the account's balances in a header view;
 * requests go out through RequestDispatcher and results come back as broadcasts. onCreateView
 * builds the bindings, receivers, adapter and footer once, guarded by initialized, and loading
 * then starts from setUserVisibleHint or onResume. loadTransactions sets requestPending, and the
 * transactions receiver clears it and hands the page to showTransactions, which stores the paging
 * data and installs the load-more callback that scrolling near the end calls. A successful balance
 * response updates the stored accounts and the header, and then reloads from the first page unless
 * a transaction request is still outstanding.
 */
package au.com.brirenix.mobile.components

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import androidx.fragment.app.Fragment
import app.activity.BaseNavigator
import app.adapters.TransactionListAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.AccountTransactionHeaderBinding
import app.binding.AccountTransactionsOldBinding
import app.request.AccountBalanceListRequest
import app.request.TransactionListRequest
import app.response.AccountBalanceListResponse
import app.response.TransactionList
import app.util.FormatUtils
import app.util.SpeechFormatter
import app.util.fromThisProcess
import app.util.putProcessId
import accounts.UserContext
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AccountDetailActivity
import au.com.brirenix.mobile.activity.TransactionDetailNppActivity
import au.com.brirenix.mobile.domain.objects.Account
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.util.Date
import list.CompositeScrollListener
import list.FabScrollListener
import list.TransactionListener
import payments.PagingInfo
import payments.PaymentType
import payments.TransactionDetail

/**
 * Shows the transactions of an account below a balance header, with paging
 * and filtering of the loaded transactions.
 */
class TransactionsFragment : Fragment(), NavigationHost {
    /**
     * Set once onCreateView has built everything; later calls to onCreateView reuse the existing
     * bindings and only refresh the header.
     */
    private var initialized: Boolean = false
    private var account: Account? = null
    /**
     * Paging data from the last received page. It is null before the first page and after a
     * balance refresh, which makes loadTransactions ask for the first page.
     */
    private var pagination: PagingInfo? = null
    private var detailListener: AccountDetailActivity.TabActionCallback? = null
    private var transactionAdapter: TransactionListAdapter? = null
    private var footerView: View? = null
    /**
     * True while a balance request from observeAccounts is outstanding, so onResume does not send
     * another; cleared through setBalanceRequested.
     */
    private var balanceRequested = false
    /**
     * UI
     */
    private lateinit var fragmentBinding: AccountTransactionsOldBinding
    private lateinit var headerBinding: AccountTransactionHeaderBinding

    private val analytics = AnalyticsTracker.getInstance()
    private val session = UserContext.getInstance()

    /**
     * Becomes true after the first page is shown, and from then on setUserVisibleHint and onResume
     * no longer start a load.
     */
    private var dataLoaded = false
    /**
     * filterActive is true between enterFilterMode and exitFilterMode; filtering is true while an
     * adapter filter runs and, after exitFilterMode, until the next filter finishes. Either flag
     * stops loadMoreIfNeeded from paging.
     */
    private var filterActive = false
    private var filtering = false
    /**
     * True from loadTransactions until the transactions receiver gets a response; it keeps
     * onResume and the balance receiver from starting a second request.
     */
    private var requestPending = false

    /**
     * The touch listener never calls performClick, hence the lint suppression.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (!initialized) {
            if (savedInstanceState != null) {
                // Restores whether a transaction request was outstanding, so a balance refresh or a
                // resume after recreation does not start a second load. After a restart no request
                // survived, so the flag is restored only within the same process.
                requestPending = savedInstanceState.fromThisProcess()?.getBoolean(KEY_REQUEST_PENDING, false) ?: false
            }
            // Both bindings are inflated unattached; the header layout is later added to the list
            // as a header view, not to the container.
            headerBinding = AccountTransactionHeaderBinding.inflate(inflater, container, false)
            fragmentBinding = AccountTransactionsOldBinding.inflate(inflater, container, false)
            // Show the account balance header
            account = arguments?.getParcelable("selectedAccount")
            // A missing account or balance shows as zero until a balance response arrives.
            val currentBal = account?.accountCurrentBalance ?: ZERO
            val availableBal = account?.accountAvailableBalance ?: ZERO
            showBalances(currentBal, availableBal)
            fragmentBinding.transactionsList.setOnTouchListener { view, motionEvent ->
                hideKeyboardOnTouch(view, motionEvent)
            }
            // Receivers are registered here, before setUserVisibleHint or onResume can send a
            // request, since both check initialized or run after view creation.
            registerReceivers() // register for transactions and balance updates
            // setupList must come before setupFooter, which sets the empty listener on the adapter
            // that setupList creates.
            setupList()
            setupFooter()
            initialized = true
        }
        // Runs on every view creation so the banner follows the current user summary and account
        // flags.
        updateHeader()
        return fragmentBinding.root
    }

    /**
     * Hides the soft keyboard of the focused view only in filter mode, and always returns false so
     * the list still receives and scrolls with the touch.
     */
    private fun hideKeyboardOnTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (filterActive) {
            val inputMethodManager =
                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val focus = activity?.currentFocus
            if (focus != null) inputMethodManager.hideSoftInputFromWindow(focus.windowToken, 0)
        }
        return false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_REQUEST_PENDING, requestPending)
        // putProcessId tags the bundle so fromThisProcess in onCreateView can tell whether it was
        // saved by the running process.
        outState.putProcessId()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // initialized is checked because this can be called before onCreateView, when the bindings
        // and adapter do not exist yet.
        if (isVisibleToUser && initialized && !dataLoaded) {
            loadTransactions()
        }
    }

    /**
     * Loads the transactions if they have not been loaded yet and requests
     * fresh balances when a refresh is due.
     */
    override fun onResume() {
        super.onResume()
        if (userVisibleHint && !dataLoaded && !requestPending) {
            loadTransactions()
        }
        // balanceRequested stops a second balance request while the first is still outstanding.
        if (session.shouldRefreshAccounts() && !balanceRequested) {
            observeAccounts()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        footerView = null
        transactionAdapter = null
        pagination = null
        detailListener = null
    }

    override fun canGoBack() = true
    override fun getCurrentFragment(): Fragment = this
    /**
     * Clearing the back stack here only records a page view for the transactions screen.
     */
    override fun clearBackStack() {
        analytics.trackPage(getString(R.string.site_cat_custom_transactions))
    }

    private fun updateHeader() {
        val ctx = context ?: return
        val isPremium = session.getUserSummary().isRewardsMember()
        val isCredit = account?.isAccountInfoCreditCard
        val hasOffers = account?.hasNewOffers
        // The banner shows only for a rewards member viewing a credit card account with new
        // offers; null account flags count as false.
        if (isPremium && isCredit == true && hasOffers == true) {
            headerBinding.bannerContainer.visibility = VISIBLE
            val paddingDimens = ctx.resources.getDimensionPixelSize(R.dimen.campfire_spacing_2x)
            headerBinding.transactionFragmentAvailableLayout.setPadding(paddingDimens, 0, paddingDimens, paddingDimens)
        } else {
            headerBinding.bannerContainer.visibility = GONE
        }
    }

    fun hideLoadingIndicator() {
        if (fragmentBinding.updateTransactionsBar.visibility == VISIBLE) {
            fragmentBinding.updateTransactionsBar.visibility = GONE
        }
    }

    private fun isListEmpty(): Boolean {
        // A missing adapter counts as an empty list.
        return transactionAdapter?.isEmpty ?: true
    }

    private fun refreshState() {
        // In filter mode the no-transactions message is left alone; the adapter's empty listener
        // shows the footer instead.
        if (!filterActive) {
            fragmentBinding.txtNoTransactionMessage.visibility = if (isListEmpty()) VISIBLE else GONE
        }
        updateHeader()
    }

    /**
     * @param response Contains details of all the transactions
     */
    // Populates the list of transactions with any returned transaction data
    private fun showTransactions(response: TransactionList?) {
        // Replaces the previous page's paging data; a null response sets it to null, so no further
        // page is requested. The balance receiver clears the adapter's items before reloading from
        // the first page.
        pagination = response?.pagingData
        transactionAdapter?.addItems(response?.transactions)
        fragmentBinding.firstLoadSpinner.visibility = GONE
        hideLoadingIndicator()
        refreshState()
        notifyLoaded() // alert the containing activity that we're done loading
        // Set last, after the rows and callback are in place.
        dataLoaded = true
    }

    /**
     * Show the current and available balance in the layout header
     * @param balance Current account balance
     * @param available Available balance
     */
    private fun showBalances(balance: BigDecimal, available: BigDecimal) {
        // Setup display of account balance
        headerBinding.transactionFragmentBalance.text =
            String.format(getString(R.string.transactions_balance), FormatUtils.formatMoneyPlain(balance))
        // Content descriptions give screen readers a spoken form of each amount instead of the
        // formatted text.
        headerBinding.transactionFragmentBalance.contentDescription = SpeechFormatter.formatAmount(balance)
        headerBinding.transactionFragmentAvailable.text = FormatUtils.formatMoneyPlain(available)
        headerBinding.transactionFragmentAvailable.contentDescription = SpeechFormatter.formatAmount(available)
    }

    private fun setupList() {
        val isCredit = account?.isAccountInfoCreditCard == true
        // The credit card flag is fixed when the adapter is built, and the list starts empty.
        transactionAdapter = TransactionListAdapter(
            context, R.layout.transaction_cell,
            ArrayList(), isCredit
        )
        fragmentBinding.transactionsList.apply {
            adapter = transactionAdapter
            addHeaderView(headerBinding.vHeader)
        }
        transactionAdapter?.setItemClickListener { tx -> onTransactionClicked(tx) }
    }

    private fun onTransactionClicked(transaction: TransactionDetail) {
        // A payment method equal to the FASTER_PAYMENT code, ignoring case, opens the dedicated
        // detail screen with the account GUID, timestamp text and whether the indicator is "D";
        // every other transaction navigates with the transaction key.
        val isNpp = PaymentType.FASTER_PAYMENT.code.equals(transaction.paymentMethod, ignoreCase = true)
        if (isNpp) {
            val intent = Intent(activity, TransactionDetailNppActivity::class.java)
                .putExtra("accountGuid", account?.accountGUID)
                .putExtra("dateTimeStamp", transaction.timestampText)
                .putExtra("isPayerDetails", transaction.drCrIndicator.equals("D", ignoreCase = true))
            requireActivity().startActivity(intent)
        } else {
            val bundle = Bundle()
            bundle.putString("accountGuid", account?.accountGUID)
            bundle.putString("transactionKey", transaction.key)
            BaseNavigator.obtainFromFragment(this, bundle).navigate()
        }
    }

    private fun setupFooter() {
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        footerView = inflater.inflate(R.layout.transaction_filter_footer, fragmentBinding.transactionsList, false)
        fragmentBinding.transactionsList.addFooterView(footerView)
        // footerView is replaced by the view found by the footer id in the fragment's layout, and
        // the visibility changes below act on that view.
        footerView = fragmentBinding.root.findViewById<View>(R.id.transactionFilterFooter)
        footerView?.visibility = GONE
        // The adapter reports empty and non-empty results, which show and hide the footer.
        transactionAdapter?.setEmptyListener(object : TransactionListAdapter.EmptyStateListener {
            override fun onEmpty() { footerView?.visibility = VISIBLE }
            override fun onHasResults() { footerView?.visibility = GONE }
        })
    }

    // Switch to filter mode where we are searching within an existing list of transactions
    fun enterFilterMode() {
        filterActive = true
        footerView?.visibility = VISIBLE
        // Without the header, list positions no longer count it, so the scroll listener's position
        // 0 is the first row.
        fragmentBinding.transactionsList.removeHeaderView(headerBinding.vHeader)
    }

    // Restore 'normal' transaction list mode
    fun exitFilterMode() {
        filterActive = false
        filtering = true // Prevent any scrolling triggering more pagination
        footerView?.visibility = GONE
        fragmentBinding.transactionsList.addHeaderView(headerBinding.vHeader)
    }

    fun filterTransactions(term: String?) {
        filtering = true
        // The filter reports a result count to onFilterDone when it finishes, which clears
        // filtering; the count itself is not used.
        transactionAdapter?.filter?.filter(term) { results -> onFilterDone(results) }
    }

    private fun onFilterDone(results: Int) {
        filtering = false
    }

    // Tell our containing activity that we have finished loading
    private fun notifyLoaded() {
        // Until this runs, the scroll listener has no callback from this fragment, so no later
        // page can be asked for before the first arrives.
        transactionAdapter?.rowSource = object : TransactionListener {
            override fun onLoadMore() {
                loadMoreIfNeeded()
            }
        }
        detailListener?.onAction()
    }

    // Go get more data if we have more to load
    private fun loadMoreIfNeeded() {
        // A page is requested only outside filter mode, with no filter running, when the last page
        // reported moreData, and while the paging bar is hidden, meaning no next-page request is
        // showing progress.
        if (!filterActive && !filtering && (pagination?.moreData == true)) {
            if (fragmentBinding.updateTransactionsBar.visibility == GONE) {
                loadTransactions()
            }
        }
    }

    // Listen for the transaction and balance responses
    private fun registerReceivers() {
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, TRANSACTIONS_REQUEST) { _, intent ->
            val response: ApiResponse<*>? = intent?.getParcelableExtra(TRANSACTIONS_REQUEST)
            // Cleared on success and failure alike, so later loads are not blocked.
            requestPending = false
            if (response?.status?.isSuccess == true) {
                showTransactions(response.data as TransactionList?)
            } else {
                // On failure the shown rows and paging data stay as they are; if no page has
                // loaded yet, dataLoaded stays false, so the next resume or visibility change
                // tries again.
                fragmentBinding.firstLoadSpinner.visibility = GONE
                refreshState() // this will show the 'no transactions' message
            }
        }
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, AccountBalanceListRequest.actionName) { _, intent ->
            val response: ApiResponse<*>? = intent?.getParcelableExtra(AccountBalanceListRequest.actionName)
            if (response?.status?.isSuccess == true) {
                val userSummary = session.getUserSummary()
                // Each stored account takes the balance entry with the same accountKey; accounts
                // without an entry keep their values.
                for (listedAccount in userSummary.getAccounts()) {
                    // Update the stored accounts with the new balance values
                    val newAmounts = (response.data as AccountBalanceListResponse?)?.balances?.firstOrNull {
                        it.accountKey.equals(listedAccount.accountKey)
                    }
                    if (newAmounts != null) {
                        listedAccount.updateAccount(newAmounts)
                    }
                    val accountKey = newAmounts?.accountKey
                    // When the entry belongs to the shown account, the header is redrawn; missing
                    // amounts show as zero.
                    if (accountKey == account?.accountKey) {
                        // show the new balance values to the user
                        showBalances(
                            newAmounts?.currentBalance ?: ZERO,
                            newAmounts?.availableBalance ?: ZERO
                        )
                    }
                }
                // A successful refresh empties the list and paging data and reloads from the first
                // page; if a transaction request is still pending, it is left to finish instead.
                session.recordBalancesRefresh()
                setBalanceRequested(false)
                if (!requestPending) {
                    pagination = null
                    transactionAdapter?.clearItems()
                    transactionAdapter?.notifyDataSetChanged()
                    loadTransactions()
                }
            }
        }
    }

    private fun observeAccounts() {
        balanceRequested = true
        // The response comes back through the balance receiver registered in registerReceivers.
        context?.run { RequestDispatcher.forTag("AccountsTabFragment").send(this, AccountBalanceListRequest()) }
    }

    private fun loadTransactions() {
        val request = TransactionListRequest()
        request.setAccountKey(account?.accountKey)
        // With moreData set this is a next-page request carrying the paging key and showing the
        // small bar; otherwise it is a first-page request showing the full spinner. Example: after
        // a page with moreData true and paging key K, the next call sends K.
        if (pagination?.moreData == true) {
            fragmentBinding.updateTransactionsBar.visibility = VISIBLE
            request.setPagingKey(pagination?.pagingKey)
        } else {
            fragmentBinding.firstLoadSpinner.visibility = VISIBLE
        }
        requestPending = true
        context?.run { RequestDispatcher.forTag(TransactionsFragment::class.java.simpleName).send(this, request) }
    }

    fun attachFabScrollListener(floatingActionButton: ExtendedFloatingActionButton) {
        val fabChangeListener = FabScrollListener(floatingActionButton, fragmentBinding.transactionsList)
        val scrollListener = ScrollListener()
        // The list takes one scroll listener, so the button behaviour and this fragment's listener
        // are combined; until this is called, scrolling neither updates the floating header nor
        // loads more pages.
        fragmentBinding.transactionsList.setOnScrollListener(CompositeScrollListener(fabChangeListener, scrollListener))
    }

    private inner class ScrollListener : AbsListView.OnScrollListener {
        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

        override fun onScroll(
            view: AbsListView,
            firstVisibleItem: Int,
            visibleItemCount: Int,
            totalItemCount: Int,
        ) {
            // Reveal the header if the first item at top of the list is scrolled out of view
            if (firstVisibleItem > 0) {
                // Positions count the header view when it is present, so in normal mode position 0
                // is the balance header. String items are section titles and are shown as they
                // are.
                val item: Any? = fragmentBinding.transactionsList.getItemAtPosition(firstVisibleItem)
                if (item is String) {
                    fragmentBinding.floatingSectionHeader.root.text = item
                } else if (item is TransactionDetail) {
                    val isCard = account?.isAccountInfoCreditCard == true
                    // credit cards show the timestamp, other accounts the transaction date
                    val effectiveDate: Date? = if (isCard) {
                        item.timestamp
                    } else {
                        item.date
                    }
                    // The formatted date is trimmed of leading and trailing spaces and control
                    // characters; a null date clears the text.
                    fragmentBinding.floatingSectionHeader.root.text = effectiveDate?.let {
                        FormatUtils.formatFullDate(it)
                            .trim { ch -> ch <= ' ' }
                    }
                }
                fragmentBinding.floatingSectionHeader.root.visibility = VISIBLE
            } else {
                fragmentBinding.floatingSectionHeader.root.visibility = GONE
            }
            // Fires when the last item is visible: with 3 items visible from position 17 of 20, 17
            // + 3 + 1 = 21 > 20, so onLoadMore runs, and loadMoreIfNeeded decides whether a
            // request is sent.
            if (firstVisibleItem + visibleItemCount + 1 > totalItemCount) {
                transactionAdapter?.rowSource?.onLoadMore()
            }
        }
    }

    /**
     * Resets the flag that onResume checks before calling observeAccounts.
     */
    fun setBalanceRequested(requested: Boolean) { balanceRequested = requested }

    fun getTransactionAdapter(): TransactionListAdapter? {
        return transactionAdapter
    }

    /**
     * The callback is run from notifyLoaded after each received page.
     */
    fun setDetailListener(detailListener: AccountDetailActivity.TabActionCallback?) {
        this.detailListener = detailListener
    }

    companion object {
        /**
         * Bundle key under which requestPending is saved.
         */
        private const val KEY_REQUEST_PENDING = "Salami"
        /**
         * Action and extra name for transaction responses, used in registerReceivers.
         */
        private const val TRANSACTIONS_REQUEST = "TransactionListRequest"
    }
}
