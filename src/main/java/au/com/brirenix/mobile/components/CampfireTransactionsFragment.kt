/*
 * Shows one account's transactions as an endlessly scrolling list under a balance header, and lets
 * the user filter or search them. Receivers for the transaction-list and balance-list responses
 * are created in onCreate, before onViewCreated sends the first request. Each transaction response
 * adds its page to transactions and updates the list, and its paging key lets the scroll view call
 * executeCallToGetTransactions for the next page. Shared state: pagingKey (null means the next
 * request is a first page), isLoading (a request is in flight) and isRegistered (a balance request
 * is pending).
 */
package au.com.brirenix.mobile.components

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AccountDetailActivity
import au.com.brirenix.mobile.activity.TransactionDetailNppActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireBalanceHeaderRow
import au.com.brirenix.mobile.domain.objects.Account
import app.adapters.CampfireInfinityScrollAdapter
import app.adapters.TransactionTileAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.AccountTransactionsBinding
import app.request.AccountBalanceListRequest
import app.request.TransactionListRequest
import app.response.AccountBalanceListResponse
import app.response.TransactionList
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.ViewUtils
import app.util.ClipboardHelper
import app.util.FormatUtils
import app.util.SnackbarHelper
import app.util.TransactionFilter
import app.activity.BaseNavigator
import accounts.SimpleNamed
import accounts.UserContext
import analytics.AnalyticsTracker
import list.FabScrollListener
import payments.PaymentType
import payments.TransactionDetail
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import java.math.BigDecimal

class CampfireTransactionsFragment : BaseFragment(), SimpleNamed, NavigationHost {

    companion object {
        const val PAGE_SIZE = 8
    }

    private var selectedAccount: Account? = null
    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()
    private val session: UserContext = UserContext.getInstance()
    private var binding: AccountTransactionsBinding? = null
    /**
     * Every page loaded since the last clear, in arrival order; filtering and showAllTransactions
     * rebuild the list from this.
     */
    private var transactions: MutableList<TransactionDetail> = ArrayList()
    private var pagingKey: String? = null
    private var detailListener: AccountDetailActivity.TabActionCallback? = null
    private var isLoading: Boolean = false
    private var isRegistered: Boolean = false
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Resets paging so the next executeCallToGetTransactions starts a first page, with a progress
     * dialog, and so handleTransactionList builds a new adapter.
     */
    private fun clearTransactions() {
        pagingKey = null
        transactions.clear()
        binding?.transactionsInfinityScroll?.infinityScrollAdapter = null
    }

    /**
     * Cards copy only the number. Accounts fill a format string with the part of the number before
     * its first space, the payment name and the whole number: "123-456 7890" gives "123-456" as
     * the first argument, and a number with no space gives the whole string.
     */
    private fun copyAccountDetails(view: View) {
        selectedAccount?.let { account ->
            val copyText: String
            val snackbarText: String
            if (isCreditCard == true) {
                copyText = account.accountNumber.toString()
                snackbarText = getString(R.string.transactions_copy_card_details_success_toast)
            } else {
                copyText = getString(
                        R.string.transactions_copy_account_clipboard_format,
                        account.accountNumber?.substringBefore(' '),
                        account.accountPaymentName,
                        account.accountNumber)

                snackbarText = getString(R.string.transactions_copy_account_details_success_toast)
            }
            // Without a context nothing is copied and no snackbar shows.
            context?.let {
                ClipboardHelper.obtain(it).copyToClipboard(getString(R.string.account_details), copyText)
                SnackbarHelper.instance.makeSnackBar(view, snackbarText)
            }
        }
    }

    private val isCreditCard: Boolean? get() = selectedAccount?.isAccountInfoCreditCard

    private fun subscribeToAccounts() {
        // Set before sending, so onResume will not send a second balance request while this one is
        // pending; the balance receiver clears it.
        isRegistered = true
        context?.let {
            RequestDispatcher.forTag("AccountsTabFragment").send(it, AccountBalanceListRequest())
        }
    }

    /**
     * Returns null when there are rows, so no footer is added; otherwise the message depends on
     * whether the rows come from a filter.
     */
    private fun createEmptyView(items: List<CampfireInfinityScrollAdapter.ItemRow<TransactionDetail>>,
                                isFiltering: Boolean = false): TextView? {
        if (items.isNotEmpty()) {
            return null
        }

        val emptyMessage = if (isFiltering)
            getString(R.string.transactions_filter_no_matches)
        else
            getString(R.string.transactions_notransaction)

        return TextView(context).apply {
            text = emptyMessage
            gravity = Gravity.CENTER_HORIZONTAL
        }
    }

    /**
     * Balances come from the session's copy of the account, looked up by key, so a header built
     * after a balance refresh shows the refreshed figures. Zero is used when there is no selected
     * account or no match.
     */
    private fun buildHeaderTile(context: Context): CampfireBalanceHeaderRow {
        var currentBalance = BigDecimal.ZERO
        var availableBalance = BigDecimal.ZERO

        selectedAccount?.let { selectedAccount ->
            UserContext.getInstance().userSummary.findAccountByKey(selectedAccount.accountKey)?.let { account ->
                currentBalance = account.accountCurrentBalance ?: BigDecimal.ZERO
                availableBalance = account.accountAvailableBalance ?: BigDecimal.ZERO
            }
        }

        val result = CampfireBalanceHeaderRow(context)
        result.pageHeaderText = FormatUtils.formatMoneyPlain(availableBalance)
        result.pageSubheaderText = String.format(getString(R.string.transactions_balance),
                FormatUtils.formatMoneyPlain(currentBalance))
        result.copyDetailsButtonText = if (isCreditCard == true) {
            getString(R.string.transactions_copy_details_button_text_when_card)
        } else {
            getString(R.string.transactions_copy_details_button_text_when_account)
        }

        result.copyDetailsButton.setOnClickListener { binding?.rootLayout?.let { copyAccountDetails(it) } }

        // The offers row is shown only for a credit card with new offers, and only when the user
        // summary is not a BBS service.
        if (!session.userSummary.isBbsService &&
                selectedAccount?.isAccountInfoCreditCard == true &&
                selectedAccount?.hasNewOffers == true) {
            result.showOffersTile()

            ViewUtils.setClickAction(result.offersTileRow) {
                val navigator = BaseNavigator.get(context)
                navigator.openOffers()
            }
        } else {
            result.hideOffersTile()
        }

        return result
    }

    /**
     * Only this response's page is mapped to rows, while transactions keeps every page. Example:
     * first page with 8 items and key "k1" builds the adapter with 8 rows and stores "k1"; the
     * next response is given to the existing adapter's setItems.
     */
    private fun handleTransactionList(transactionListResult: TransactionList?) {
        transactionListResult?.let {
            it.transactions?.let { transactionsList ->
                transactions.addAll(transactionsList)
            }
        }

        val items = transactionListResult?.transactions?.let { TransactionTileAdapter.mapTransactions(it) }
                ?: ArrayList<CampfireInfinityScrollAdapter.ItemRow<TransactionDetail>>()

        if (binding?.transactionsInfinityScroll?.infinityScrollAdapter == null) {
            setAdapterItems(items)
        } else {
            binding?.transactionsInfinityScroll?.infinityScrollAdapter?.setItems(items)
        }

        // A response with no paging data sets pagingKey to null, so the next request is treated as
        // a first page.
        pagingKey = transactionListResult?.pagingData?.pagingKey
        binding?.transactionsInfinityScroll?.pagingKey = pagingKey
    }

    private fun registerReceivers() {
        // register the broadcast receiver for transactions call
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, "TransactionListRequest") { _, intent ->
            val resultContainer = intent?.getParcelableExtra<ApiResponse<*>>("TransactionListRequest")
            // Cleared on every response, failed ones included, so onResume may start a new load.
            isLoading = false
            if (resultContainer?.response?.isSuccess == true) {
                handleTransactionList(resultContainer.payload as TransactionList?)
            }
        }

        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, AccountBalanceListRequest.actionName) { _, intent ->
            val resultContainer = intent?.getParcelableExtra<ApiResponse<*>>(AccountBalanceListRequest.actionName)
            if (resultContainer?.response?.isSuccess == true) {
                // Each session account with a matching balance entry is updated. Only the entry
                // for the selected account also changes the visible header.
                session.userSummary.accounts.forEach { account: Account ->
                    val newBalance = (resultContainer.payload as AccountBalanceListResponse?)?.balances?.firstOrNull { it.accountKey == account.accountKey }
                    if (newBalance != null) {
                        account.updateAccount(newBalance)
                    }

                    if (newBalance?.accountKey == this@CampfireTransactionsFragment.selectedAccount?.accountKey) {
                        val currentBalance = newBalance?.currentBalance ?: BigDecimal.ZERO
                        val availableBalance = newBalance?.availableBalance ?: BigDecimal.ZERO
                        applyBalances(currentBalance, availableBalance)
                    }
                }

                // Recorded only on success; isRegistered below is cleared either way.
                session.recordBalancesRefresh()
            }

            isRegistered = false
        }
    }

    /**
     * Rebuilds from all loaded pages, with the page loader and current paging key, so paging
     * resumes after a filter.
     */
    private fun showAllTransactions() {
        binding?.transactionsInfinityScroll?.infinityScrollAdapter = null
        setAdapterItems(TransactionTileAdapter.mapTransactions(transactions))
    }

    private fun setAdapterItems(items: List<CampfireInfinityScrollAdapter.ItemRow<TransactionDetail>>) {
        context?.let {
            val adapter = TransactionTileAdapter(it)
            adapter.setOnTransactionClickListener(object : TransactionTileAdapter.OnTransactionClickListener {
                override fun onTransactionClick(transaction: TransactionDetail) {
                    // Faster payments, matched on their code ignoring case, open the NPP detail
                    // screen. isPayerDetails is true when drCrIndicator is "D", ignoring case. All
                    // other payments go through the navigator with the account GUID and
                    // transaction key.
                    if (PaymentType.FASTER_PAYMENT.code.equals(transaction.paymentMethod, ignoreCase = true)) {
                        val intent = Intent(activity, TransactionDetailNppActivity::class.java)
                        intent.putExtra("accountGuid", selectedAccount?.accountGUID)
                            .putExtra("dateTimeStamp", transaction.timestampText)
                            .putExtra("isPayerDetails", transaction.drCrIndicator.equals("D", ignoreCase = true))
                        requireActivity().startActivity(intent)
                    } else {
                        val nextBundle = Bundle()
                        nextBundle.putString("accountGuid", selectedAccount?.accountGUID)
                        nextBundle.putString("transactionKey", transaction.key)
                        BaseNavigator.getOrCreate(it, nextBundle).openTransactionDetails()
                    }
                }
            })

            adapter.pageHeader = buildHeaderTile(it)
            adapter.footerView = createEmptyView(items)

            // Passing executeCallToGetTransactions and pagingKey lets the scroll view ask for
            // later pages.
            binding?.transactionsInfinityScroll?.setupAdapter(adapter, items, ::executeCallToGetTransactions, pagingKey)
        }
    }

    private fun showProgressDialog() {
        // The dialog is tied to the "TransactionListRequest" action. Cancelling it clears
        // isLoading and cancels requests under the analyticsName tag.
        context?.let { context ->
            progressDialog = ReceiverProgressDialogBuilder(context).apply {
                addAction(getString(R.string.transactions_getting_transactions), "TransactionListRequest")
                setCancelableFlag(true)
                setOnCancelListener {
                    isLoading = false
                    RequestDispatcher.forTag(analyticsName).cancel(context)
                }
            }

            progressDialog?.show()
        }
    }

    /**
     * Changes only the header of an adapter that already exists; with no adapter this does
     * nothing.
     */
    private fun applyBalances(currentBalance: BigDecimal, availableBalance: BigDecimal) {
        binding?.transactionsInfinityScroll?.infinityScrollAdapter?.apply {
            pageHeader?.pageHeaderText = FormatUtils.formatMoneyPlain(availableBalance)
            pageHeader?.pageSubheaderText = String.format(getString(R.string.transactions_balance),
                    FormatUtils.formatMoneyPlain(currentBalance))
        }
    }

    /**
     * Uses pagingKey as left by the last response or clearTransactions.
     */
    fun executeCallToGetTransactions() {
        val request = TransactionListRequest()

        selectedAccount?.let {
            request.setAccountKey(it.accountKey)
        }

        // later pages continue from the paging key; only the first page shows the progress dialog
        if (pagingKey != null) {
            pagingKey?.let { request.setPagingKey(it) }
        } else {
            showProgressDialog()
        }

        // Set even when there is no context to send with.
        isLoading = true
        context?.let {
            RequestDispatcher.forTag(CampfireTransactionsFragment::class.java.simpleName).send(it, request)
        }
    }

    /**
     * Needs the binding, so it does nothing before onCreateView or after onDestroyView.
     */
    fun bindFloatingButton(floatingActionButton: ExtendedFloatingActionButton) {
        binding?.transactionsInfinityScroll?.let {
            it.addScrollListener(FabScrollListener(floatingActionButton, it))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in onCreateView, so the receivers exist before onViewCreated
        // sends the first request.
        registerReceivers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AccountTransactionsBinding.inflate(inflater, container, false)
        // The account comes from the "selectedAccount" argument, so the fragment must be created
        // with it for balances and requests to name an account.
        selectedAccount = arguments?.getParcelable("selectedAccount")

        val currentBalance = selectedAccount?.accountCurrentBalance ?: BigDecimal.ZERO
        val availableBalance = selectedAccount?.accountAvailableBalance ?: BigDecimal.ZERO
        applyBalances(currentBalance, availableBalance)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dropped on pause; onResume shows a new one if a first page is still
        // loading.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()

        // Only a first-page load (pagingKey null) gets a dialog again; later pages load without
        // one.
        if (isLoading && progressDialog == null && pagingKey == null) {
            showProgressDialog()
        }

        // A balance request is sent only if none is pending. The list is cleared and reloaded from
        // the first page only when no load is in flight.
        if (session.shouldRefreshAccounts()) {
            if (!isRegistered) {
                subscribeToAccounts()
            }

            if (!isLoading) {
                clearTransactions()
                executeCallToGetTransactions()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        executeCallToGetTransactions()
        // The listener is notified only if setDetailListener was called before the view was
        // created.
        detailListener?.onAction()
    }

    /**
     * Hides only the balance header; the rows stay.
     */
    fun hideInfinityScroll() {
        binding?.transactionsInfinityScroll?.infinityScrollAdapter?.pageHeader?.visibility = View.GONE
    }

    fun reloadTransactions() {
        showAllTransactions()
    }

    fun searchTransactions(query: String?) {
        filterTransactions(query)
    }

    fun setDetailListener(detailListener: AccountDetailActivity.TabActionCallback?) {
        this.detailListener = detailListener
    }

    /**
     * Filters only the loaded pages, with a null query treated as "". The adapter is set up
     * without a loader or paging key, so no more pages load until showAllTransactions. The header
     * is hidden and the empty footer uses the no-matches message.
     */
    private fun filterTransactions(query: String?) {
        binding?.transactionsInfinityScroll?.infinityScrollAdapter = null

        context?.let {
            val filtered = TransactionFilter.filterTransactions(transactions, query ?: "")
            val items = TransactionTileAdapter.mapTransactions(filtered)
            val adapter: CampfireInfinityScrollAdapter<TransactionDetail> = TransactionTileAdapter(it)
            val header = CampfireBalanceHeaderRow(it).apply { visibility = View.GONE }
            adapter.pageHeader = header
            adapter.footerView = createEmptyView(items, true)

            binding?.transactionsInfinityScroll?.setupAdapter(adapter, items)
        }
    }

    override fun canGoBack(): Boolean {
        return true
    }

    override fun getCurrentFragment(): Fragment {
        return this
    }

    override fun clearBackStack() {
        // Only records a page view; no back stack is changed.
        analytics.trackPage(getString(R.string.site_cat_custom_transactions))
    }
}
