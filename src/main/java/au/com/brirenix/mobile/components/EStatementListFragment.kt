/*
 * Shows the e-statement tab for the single account passed in its arguments. It first gets the list
 * of statement accounts, from the session cache or from the server, and uses it to decide whether
 * this account is opted in, disabled or ineligible. When opted in, it loads statements page by
 * page and downloads statement or proof-of-balance PDFs. Requests go out through RequestDispatcher
 * under one tag, and results come back as broadcasts to receivers registered in onCreateView, each
 * of which clears its own in-progress flag. Those flags, the loaded statements and the pending
 * download are saved with the instance state, so onResume can bring back the matching spinner or
 * dialog.
 */
package au.com.brirenix.mobile.components

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AccountDetailActivity
import au.com.brirenix.mobile.activity.statements.StatementSettingsActivityOld
import au.com.brirenix.mobile.activity.statements.TransactionSummaryActivity
import au.com.brirenix.mobile.domain.objects.Account

import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

import accounts.ErrorCode
import accounts.UserContext
import app.nav.ShowDashboardAction
import app.adapters.StatementListAdapter
import analytics.AnalyticsTracker
import app.ui.ReceiverProgressDialogBuilder
import list.FabScrollListener
import list.TransactionListener
import app.adapters.ItemClickListener
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.RequestDispatcher
import payments.EStatement
import app.request.EStatementAccountListRequest
import app.request.EStatementDownloadRequest
import app.request.EStatementListRequest
import app.request.ProofOfBalanceDownloadRequest
import app.response.EStatementAccountsResponse as AccountStatementsResponse
import app.response.BinaryPayloadResponse
import app.response.FenteTixResponse
import app.response.PdfResponse
import app.util.FormatUtils
import app.util.JsonParseHelper
import app.util.PdfStatementHelper
import app.util.SystemHelper

open class EStatementListFragment : Fragment(), NavigationHost {

    /**
     * Nullable, unlike the other views, so attachActionButton can be called before the view exists
     * and then does nothing.
     */
    private var statementList: RecyclerView? = null
    private lateinit var configureButton: MaterialButton
    private lateinit var notEligibleButton: MaterialButton
    private lateinit var loadingProgressBar: ProgressBar
    private lateinit var errorLayout: ScrollView
    private lateinit var ineligibleLayout: LinearLayout
    private lateinit var disabledLayout: LinearLayout
    private lateinit var statementListLayout: RelativeLayout
    private lateinit var loadingMoreSpinner: LinearLayout

    /**
     * Read from the "selectedAccount" argument that newInstance writes; its accountKey picks the
     * matching entry in the statement account list.
     */
    private var account: Account? = null

    /**
     * One flag per request type; each is set before sending, cleared by that request's receiver,
     * and read by onResume to choose which progress indicator to show again.
     */
    private var accountListInProgress = false
    private var statementsInProgress = false
    private var moreStatementsInProgress = false
    private var downloadInProgress = false
    private var proofOfBalanceInProgress = false

    /**
     * Remembered between sending a download and receiving its result, because the receiver uses it
     * for the file name and to mark the statement viewed.
     */
    private var statementToDownload: EStatement? = null
    /**
     * Dismissed and dropped in onPause; onResume builds a new one if the download or
     * proof-of-balance flag is still set.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Invoked at the end of onViewCreated, so it must be set before the view is created to be
     * called at all.
     */
    private var fragmentReadyListener: AccountDetailActivity.TabActionCallback? = null
    /**
     * Limits the retry that includes eligible business accounts to one per fragment instance, so a
     * missing account cannot cause repeated requests.
     */
    private var accountListRequested = false

    private var adapter: StatementListAdapter? = null
    /**
     * Holds every page loaded so far; being non-null both switches loadStatements into paging mode
     * and makes onResume show the list.
     */
    private var statementsResponse: FenteTixResponse? = null
    private var accountStatements: AccountStatementsResponse? = null

    private val analytics = AnalyticsTracker.getInstance()
    private val documentSaver = PdfStatementHelper.getInstance()

    override fun getCurrentFragment(): Fragment = this

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        registerReceivers()

        // Same key that newInstance uses when building the arguments.
        account = arguments?.getParcelable("selectedAccount")

        return inflater.inflate(R.layout.fragment_fentetix_list_old, container, false)
    }

    override fun onPause() {
        super.onPause()
        // The dialog is not kept across pause; onResume shows a fresh one if the matching request
        // is still marked in progress.
        progressDialog?.run {
            dismiss()
            progressDialog = null
        }
    }

    override fun onResume() {
        super.onResume()

        // Only one indicator is shown, chosen in this order: the full-screen loader first, then
        // the paging spinner, then the download dialog, then the proof-of-balance dialog. For
        // example, with both the download and proof-of-balance flags set, only the download dialog
        // appears.
        if (accountListInProgress || statementsInProgress) {
            showLoading()
        } else if (moreStatementsInProgress) {
            showLoadingMoreSpinner()
        } else if (downloadInProgress) {
            showDownloadProgress()
        } else if (proofOfBalanceInProgress) {
            showProofOfBalanceProgress()
        }

        // While an account-list request is in flight, its receiver will call setAccountInfo, so
        // nothing is done here. Otherwise the session cache is used, and a request is sent only
        // when the cache is empty.
        if (!accountListInProgress) {
            accountStatements = UserContext.getInstance().sessionCache.accountStatements
            accountStatements?.let { setAccountInfo(it) } ?: run {
                executeGetEStatementAccountListRequest()
            }
        }

        // Runs after setAccountInfo, so a restored or loaded list takes the screen over any loader
        // shown above.
        if (statementsResponse != null) {
            showStatementList()
        }
    }

    /**
     * These keys must match the ones read in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("BUNDLE_GET_STATEMENT_ACCOUNTLIST_IN_PROGRESS", accountListInProgress)
        outState.putBoolean("BUNDLE_GET_STATEMENTS_IN_PROGRESS", statementsInProgress)
        outState.putBoolean("BUNDLE_GET_MORE_STATEMENTS_IN_PROGRESS", moreStatementsInProgress)
        outState.putBoolean("BUNDLE_DOWNLOAD_IN_PROGRESS", downloadInProgress)
        outState.putBoolean("BUNDLE_POB_IN_PROGRESS", proofOfBalanceInProgress)
        outState.putParcelable("BUNDLE_STATEMENTS", statementsResponse)
        outState.putParcelable("BUNDLE_STATEMENT_TO_DOWNLOAD", statementToDownload)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statementList = view.findViewById(R.id.statementList)
        configureButton = view.findViewById(R.id.btnStatementListConfigure)

        notEligibleButton = view.findViewById(R.id.btnStatementsNotEligible)

        loadingProgressBar = view.findViewById(R.id.loadingStatementList)
        errorLayout = view.findViewById(R.id.layoutStatementListError)
        ineligibleLayout = view.findViewById(R.id.layoutStatementListIneligible)
        disabledLayout = view.findViewById(R.id.layoutStatementListDisabled)
        statementListLayout = view.findViewById(R.id.layoutStatementList)

        loadingMoreSpinner = view.findViewById(R.id.loadingMoreSpinnerStatementList)

        // onViewCreated runs before onResume, so the flags restored here decide what onResume
        // shows and whether it requests anything.
        if (savedInstanceState != null) {
            accountListInProgress = savedInstanceState.getBoolean(
                    "BUNDLE_GET_STATEMENT_ACCOUNTLIST_IN_PROGRESS", false)
            statementsInProgress = savedInstanceState.getBoolean(
                    "BUNDLE_GET_STATEMENTS_IN_PROGRESS", false)
            moreStatementsInProgress = savedInstanceState.getBoolean(
                    "BUNDLE_GET_MORE_STATEMENTS_IN_PROGRESS", false)
            downloadInProgress = savedInstanceState.getBoolean(
                    "BUNDLE_DOWNLOAD_IN_PROGRESS", false)
            proofOfBalanceInProgress = savedInstanceState.getBoolean(
                    "BUNDLE_POB_IN_PROGRESS", false)
            statementToDownload = savedInstanceState.getParcelable(
                    "BUNDLE_STATEMENT_TO_DOWNLOAD")
            statementsResponse = savedInstanceState.getParcelable("BUNDLE_STATEMENTS")
        }

        setUpButtons()
        // Tells the host that the views are bound.
        fragmentReadyListener?.onAction()
    }

    private fun setUpButtons() {

        // Set up listener to navigate to the Configure fenteTix screen
        configureButton.setOnClickListener(DebouncedClickListener { _ ->
            context?.also {
                // The context check skips the click when the fragment is no longer attached.
                startActivity(Intent(it, StatementSettingsActivityOld::class.java))
            }
        })

        // Set up listener to open the Why are my accounts not eligible page
        notEligibleButton.setOnClickListener(DebouncedClickListener { _ ->
            context?.also {
                SystemHelper(it).openUrlPrompt(
                        it.getString(R.string.fentetix_why_accounts_not_eligible_url))
            }
        })
    }

    /**
     * The tab has no inner back stack, so back is never handled here.
     */
    override fun canGoBack(): Boolean {
        return false
    }

    /**
     * Here clearing the back stack only records analytics: a page view and the start of the
     * statement-view task.
     */
    override fun clearBackStack() {
        analytics.trackPage(getString(R.string.analytics_fentetix_fragment_tab_selected))
        analytics.trackTaskStageDefault(getString(R.string.site_cat_custom_estatement_view), getString(R.string.site_cat_custom_task_commenced))
    }

    private fun registerReceivers() {
        // Each receiver listens for an action string that is also the extra key holding the
        // ApiResponse.
        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context,
                "au.com.brirenix.mobile.actions.AccountFenteTixListRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>(
                    "au.com.brirenix.mobile.actions.AccountFenteTixListRequest")
            // On failure only the loader is hidden and no error layout is shown. A success with
            // null data changes nothing on screen, but the flag is still cleared.
            if (response?.status?.isSuccess == true) {
                val statements = response.data as AccountStatementsResponse?
                statements?.let {
                    // Caching the response lets a later onResume skip the request.
                    UserContext.getInstance().sessionCache.accountStatements = it
                    setAccountInfo(it)
                }
            } else {
                loadingProgressBar.visibility = View.GONE
            }
            accountListInProgress = false
        }

        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context,
                "EStatementListRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("EStatementListRequest")
            if (response?.status?.isSuccess == true) {
                val loadedStatements = response.data as FenteTixResponse?
                loadedStatements?.let {
                    // Each page is given the current account before it is merged or stored.
                    account?.let(it::applyAccount)
                    onStatementsLoaded(it)
                }

            } else {
                loadingProgressBar.visibility = View.GONE
            }
            // The first page and later pages share this action, so both flags are cleared
            // whichever one was pending.
            statementsInProgress = false
            moreStatementsInProgress = false
            hideLoadingMoreSpinner()
        }

        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context,
                "EStatementDownloadRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("EStatementDownloadRequest")
            if (response?.status?.isSuccess == true) {
                val pdfBytes = response.data as BinaryPayloadResponse?
                pdfBytes?.run { saveStatementPdf(this) }
            }
            // saveStatementPdf runs before this line, so it can still read statementToDownload for
            // the file name. The fields are cleared on failure as well.
            downloadInProgress = false
            statementToDownload = null
        }

        LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context,
                "ProofOfBalanceDownloadRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>(
                    "ProofOfBalanceDownloadRequest")
            if (response?.status?.isSuccess == true) {
                val pdfBytes = response.data as PdfResponse?
                pdfBytes?.run { savePobPdf(this) }
            } else if (ErrorCode.STATEMENT_INVALID_ADDRESS.code ==
                    response?.status?.code) {
                showInvalidAddressDialog(response.status.title, response.status.message)
            }
            proofOfBalanceInProgress = false
        }
    }

    /**
     * Called with true only by the one-time retry in setAccountInfo.
     */
    private fun executeGetEStatementAccountListRequest(returnEligibleBusinessAccounts: Boolean = false) {
        accountListInProgress = true
        showLoading()

        context?.let {
            RequestDispatcher.forTag("EStatementListFragment").send(it,
                    EStatementAccountListRequest(returnEligibleBusinessAccounts))
        }
    }

    /**
     * Whether a first page or a next page is requested depends on statementsResponse. For example,
     * once a page with pagingKey "k" is held, the call sends "k" and shows only the small spinner;
     * before that it sends no key and shows the full-screen loader.
     */
    private fun loadStatements() {
        val request = EStatementListRequest(account?.accountKey, null)
        statementsResponse?.run {
            moreStatementsInProgress = true
            request.setPagingKey(pagingData?.pagingKey)
            showLoadingMoreSpinner()
        } ?: run {
            statementsInProgress = true
            showLoading()
        }

        context?.let {
            RequestDispatcher.forTag("EStatementListFragment").send(it, request)
        }
    }

    /**
     * The account is matched by accountKey; the adapter is built on the first call, because only
     * now is the account known to be shown.
     */
    private fun setAccountInfo(accountStatements: AccountStatementsResponse) {
        this.accountStatements = accountStatements
        val currentEStatementAccount =
                accountStatements.allAccounts.firstOrNull {
                    it.account?.accountKey == account?.accountKey
                }

        if (adapter == null) {
            setUpAdapter()
        }

        // The retry does not stop the not-found branch below, so the ineligible layout replaces
        // the loader until the retry's response calls this method again.
        if (!accountListRequested && currentEStatementAccount == null) {
            // Ask once more, this time including eligible business accounts
            executeGetEStatementAccountListRequest(true)
            accountListRequested = true
        }

        currentEStatementAccount?.let {
            if (it.isOptedIn) {
                // Skips loading when statements are already held or a first-page request is
                // pending, since onResume and both account-list responses can all reach this line.
                if (statementsResponse == null && !statementsInProgress) {
                    loadStatements()
                }
            } else {
                // Account found but not opted in: the disabled message is shown.
                loadingProgressBar.visibility = View.GONE
                errorLayout.visibility = View.VISIBLE
                disabledLayout.visibility = View.VISIBLE
                ineligibleLayout.visibility = View.GONE
                statementListLayout.visibility = View.GONE
            }
        } ?: run {
            // Account not in the list at all: the ineligible message is shown.
            loadingProgressBar.visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
            ineligibleLayout.visibility = View.VISIBLE
            disabledLayout.visibility = View.GONE
            statementListLayout.visibility = View.GONE
        }
    }

    /**
     * The first page becomes the stored response. Later pages are appended to its list, and their
     * paging data replaces the old one, so the next key always comes from the newest page.
     */
    private fun onStatementsLoaded(statementsResponse: FenteTixResponse) {
        val statements = statementsResponse.fenteTix

        this.statementsResponse?.run {
            fenteTix.addAll(statements)
            pagingData = statementsResponse.pagingData
        } ?: run {
            this.statementsResponse = statementsResponse
            // Eligible statement types are taken only from the first page.
            adapter?.setEligibleStatements(statementsResponse.customStatementTypes)
        }
        // Only the newly received page's list is passed here.
        adapter?.setStatements(statements)

        showStatementList()
    }

    /**
     * The name is built from the account number, with spaces replaced by underscores, and the
     * server date; "12 345" becomes "12_345". If the account or its number is null, the default
     * name is used.
     */
    private fun savePobPdf(pdf: PdfResponse) {
        analytics.trackPage(getViewPobMenuFlow())
        val fileName = account?.run {
            accountNumber?.replace(" ", "_")?.let {
                val currentDate = UserContext.getInstance().serverDate.time
                getString(R.string.fentetix_custom_pob_file_name, it,
                        JsonParseHelper.formatDate(currentDate))
            }
        } ?: getString(R.string.fentetix_default_file_name)
        context?.also {
            documentSaver.openPdf(it, documentSaver.saveStatement(it, fileName, pdf.pdfBytes))
        }
    }

    /**
     * Credit-card statements are named by statement date and others by statement number; without a
     * pending statement or account number, the default name is used.
     */
    private fun saveStatementPdf(pdf: BinaryPayloadResponse?) {
        analytics.trackPage(getViewMenuFlow())
        val fileName = statementToDownload?.run {
            account?.accountNumber?.replace(" ", "_")?.let {
                if (isCreditCard) {
                    getString(R.string.fentetix_custom_file_name, it,
                            JsonParseHelper.formatDate(statementDate))
                } else {
                    getString(R.string.fentetix_custom_file_name, it, statementNumber)
                }
            }
        } ?: getString(R.string.fentetix_default_file_name)
        context?.also {
            documentSaver.openPdf(it, documentSaver.saveStatement(it, fileName, pdf?.bytes))
        }
        // Marks the statement viewed after saving and redraws the list to show it.
        statementToDownload?.isViewed = true
        adapter?.notifyDataSetChanged()
    }

    /**
     * Open so subclasses can change the dialog. Its confirm button navigates with a
     * ShowDashboardAction stored under "Ranch"; cancel does nothing.
     */
    protected open fun showInvalidAddressDialog(title: String?, message: String?) {
        analytics.trackPage(getPobInvalidAddressMenuFlow())
        SystemHelper(context).showDialog(
            title,
            message,
            getString(R.string.fentetix_update_address),
            { _, _ ->
                context?.also {
                    val bundle = Bundle()
                    bundle.putSerializable("Ranch", ShowDashboardAction())
                    BaseNavigator.create(it, bundle).navigate()
                }
            },
            getString(R.string.generic_message_canceltext),
            null)
    }

    /**
     * Does nothing if the list view is not bound yet.
     */
    fun attachActionButton(floatingActionButton: ExtendedFloatingActionButton) {
        statementList?.let {
            it.addOnScrollListener(FabScrollListener(floatingActionButton, it))
        }
    }

    private fun showLoading() {
        loadingProgressBar.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
        statementListLayout.visibility = View.GONE
    }

    private fun showLoadingMoreSpinner() {
        loadingMoreSpinner.visibility = View.VISIBLE
    }

    private fun hideLoadingMoreSpinner() {
        loadingMoreSpinner.visibility = View.GONE
    }

    private fun showStatementList() {
        loadingProgressBar.visibility = View.GONE
        statementListLayout.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
    }

    /**
     * Cancelling the dialog clears the flag and cancels this tag's requests for the context;
     * statementToDownload stays set until the next download replaces it.
     */
    private fun showDownloadProgress() {
        context?.run {
            progressDialog = ReceiverProgressDialogBuilder(this).apply {
                addAction(getString(R.string.fentetix_downloading_pdf),
                        "EStatementDownloadRequest")
                setCancelableFlag(true)
                setOnCancelListener { _: DialogInterface? ->
                    downloadInProgress = false
                    RequestDispatcher.forTag("EStatementListFragment").cancel(this@run)
                }
                show()
            }
        }
    }

    private fun showProofOfBalanceProgress() {
        context?.run {
            progressDialog = ReceiverProgressDialogBuilder(this).apply {
                addAction(getString(R.string.fentetix_downloading_pdf),
                        "ProofOfBalanceDownloadRequest")
                setCancelableFlag(true)
                setOnCancelListener { _: DialogInterface? ->
                    proofOfBalanceInProgress = false
                    RequestDispatcher.forTag("EStatementListFragment").cancel(this@run)
                }
                show()
            }
        }
    }

    /**
     * The statement is stored before sending so the download receiver can name the file and mark
     * it viewed.
     */
    private fun requestStatementDownload(statement: EStatement) {
        statementToDownload = statement
        downloadInProgress = true
        showDownloadProgress()

        context?.also {
            RequestDispatcher.forTag("EStatementListFragment").send(it, EStatementDownloadRequest(statement))
        }
    }

    /**
     * Sends the account key, which is null if no account argument was given.
     */
    private fun requestProofOfBalance() {
        proofOfBalanceInProgress = true
        showProofOfBalanceProgress()
        context?.let {
            RequestDispatcher.forTag("EStatementListFragment").send(it,
                    ProofOfBalanceDownloadRequest(account?.accountKey))
        }
    }

    /**
     * Builds the adapter only while attached; any statements already held, such as restored ones,
     * are passed in at once.
     */
    private fun setUpAdapter() {
        context?.also { context ->
            adapter = StatementListAdapter(context).apply {
                // Load the next page when the end of the list is reached
                endReachedListener = TransactionListener {
                    // A next page is requested only when no page load is running and the last page
                    // reported more data with a non-blank key, so one scroll to the end sends at
                    // most one request.
                    if (!moreStatementsInProgress) {
                        statementsResponse?.pagingData?.run {
                            if (moreData && !pagingKey.isNullOrBlank()) {
                                moreStatementsInProgress = true
                                loadStatements()
                            }
                        }
                    }
                }
                statementClickListener = ItemClickListener { _, statement ->
                    if (SystemHelper.canPickPdf(context)) {
                        statement?.apply {
                            requestStatementDownload(this)
                            analytics.trackTaskStageDefault(getString(R.string.site_cat_custom_estatement_view), getString(R.string.site_cat_custom_task_completed))
                            // Only the first view of a statement lowers the unread count of the
                            // matching entry in accountStatements, so opening it again changes
                            // nothing.
                            if (!isViewed) {
                                isViewed = true
                                accountStatements?.allAccounts?.find {
                                    it.account?.accountKey == this@EStatementListFragment.account?.accountKey
                                }?.run {
                                    unreadCount -= 1
                                }
                            }
                        }
                        adapter?.notifyDataSetChanged()
                    } else {
                        documentSaver.promptForPdfReader(context)
                    }
                }
                // Proof-of-balance uses the same PDF-reader check as statement downloads before
                // requesting.
                proofOfBalanceClickListener = (DebouncedClickListener {
                    analytics.trackInteractionOnly(getPobMenuFlow())
                    if (SystemHelper.canPickPdf(context)) {
                        requestProofOfBalance()
                    } else {
                        documentSaver.promptForPdfReader(context)
                    }
                })
                transactionSummaryClickListener = (DebouncedClickListener {
                    analytics.trackInteractionOnly(getTransactionSummaryMenuFlow())
                    // Opens the transaction summary screen chosen by getTransactionSummaryClass,
                    // passing the account key.
                    val intent = Intent(context, getTransactionSummaryClass())
                    startActivity(intent.putExtra("BUNDLE_ACCOUNT_KEY",
                            account?.accountKey))
                })
                statementsResponse?.fenteTix?.run {
                    setStatements(this)
                }
                statementsResponse?.run {
                    setEligibleStatements(customStatementTypes)
                }
            }

            statementList?.adapter = adapter
            statementList?.layoutManager = LinearLayoutManager(context)
            statementList?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * These open getters let subclasses supply their own analytics names and summary screen.
     */
    open fun getPobMenuFlow(): String {
        return getString(R.string.analytics_fentetix_pob_menu_flow)
    }

    open fun getPobInvalidAddressMenuFlow(): String {
        return getString(R.string.analytics_fentetix_pob_invalid_address_menu_flow)
    }

    open fun getTransactionSummaryClass(): Class<out TransactionSummaryActivity> {
        return TransactionSummaryActivity::class.java
    }

    open fun getTransactionSummaryMenuFlow(): String {
        return getString(R.string.analytics_fentetix_ts_menu_flow)
    }

    open fun getViewMenuFlow(): String {
        return getString(R.string.analytics_fentetix_view_menu_flow)
    }

    open fun getViewPobMenuFlow(): String {
        return getString(R.string.analytics_fentetix_view_pob_menu_flow)
    }

    /**
     * Must be called before onViewCreated; a listener set later is not invoked.
     */
    fun setFragmentReadyListener(fragmentReadyListener: AccountDetailActivity.TabActionCallback) {
        this.fragmentReadyListener = fragmentReadyListener
    }

    companion object Factory {

        /**
         * Passes the account under the key that onCreateView reads back.
         */
        fun newInstance(selectedAccount: Account): EStatementListFragment {
            return EStatementListFragment().apply {
                arguments = Bundle().also {
                    it.putParcelable("selectedAccount", selectedAccount)
                }
            }
        }
    }
}
