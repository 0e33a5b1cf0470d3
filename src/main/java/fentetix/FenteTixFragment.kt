/*
 * Shows the e-statements of one account passed in the arguments, and lets the user download
 * statement and proof-of-balance PDFs. Each request goes out through RequestDispatcher under this
 * fragment's simpleName, and its result comes back through a lifecycle-aware broadcast receiver
 * keyed by the same action string the matching progress dialog registers. The account list, taken
 * from the session cache or fetched, decides which of three states is shown: not eligible, not
 * enabled, or the statement list. Statement pages are bound once to an infinite-scroll adapter and
 * then appended as paging continues. Four in-progress flags drive the progress dialogs and are
 * saved with the instance state, so a recreated fragment restores them in onViewCreated before
 * onResume reads them.
 */
package fentetix

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AccountDetailActivity
import au.com.brirenix.mobile.activity.statements.TransactionSummaryActivity
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.NavigationHost
import au.com.brirenix.mobile.domain.objects.Account
import app.activity.BaseNavigator
import app.adapters.StatementsAdapter
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.FentetixEmptyBinding
import app.binding.StatementListBinding
import app.nav.ShowDashboardAction
import app.request.EStatementAccountListRequest
import app.request.EStatementDownloadRequest
import app.request.EStatementListRequest
import app.request.ProofOfBalanceDownloadRequest
import app.response.BinaryPayloadResponse
import app.response.EStatementAccountsResponse
import app.response.FenteTixResponse
import app.response.PdfResponse
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setClickAction
import app.ui.ext.setMargins
import app.util.FormatUtils
import app.util.JsonParseHelper
import app.util.PdfStatementHelper
import app.util.SystemHelper
import accounts.ErrorCode
import accounts.SimpleNamed
import accounts.UserContext
import analytics.AnalyticsTracker
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import list.FabScrollListener
import payments.EStatement
import java.util.ArrayList

/**
 * Open so that subclasses can swap the analytics flow names, the summary activity and the address
 * dialog through the open members near the end.
 */
open class FenteTixFragment : BaseFragment(), SimpleNamed, NavigationHost {

    /*
     * Members
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Null before onCreateView and whenever no view exists, which is why every view access goes
     * through a safe call.
     */
    private var binding: StatementListBinding? = null
    /**
     * Set when a download starts and read by saveStatementDocument to name the file once the
     * response arrives; cleared by the download receiver.
     */
    private var statementToDownload: EStatement? = null

    /**
     * Set by onAccountListLoaded; the statement click handler decrements the unread count on the
     * entry held here.
     */
    private var accountList: EStatementAccountsResponse? = null
    /**
     * Holds the latest statement page response, not an accumulated list; it marks that statements
     * were already loaded and supplies the paging key for the next page.
     */
    private var statementList: FenteTixResponse? = null
    /**
     * Read from the "selectedAccount" argument that newInstance sets; its accountKey is what
     * matches entries in the account list and scopes every request.
     */
    private var selectedAccount: Account? = null

    /**
     * Limits the silent account-list re-request in onAccountListLoaded to once per fragment
     * instance; it is not saved in the instance state.
     */
    private var accountListRequested: Boolean = false
    /**
     * Guards executeGetEStatementAccountListRequest against a second request, and stops onResume
     * from reading the cache while a request is pending.
     */
    private var accountListInProgress: Boolean = false
    private var statementsInProgress: Boolean = false
    private var downloadInProgress: Boolean = false
    private var pobInProgress: Boolean = false
    /**
     * Invoked at the end of onViewCreated, so it should be set before the view is created.
     */
    private var fragmentReadyListener: AccountDetailActivity.TabActionCallback? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Fetch account from arguments
        selectedAccount = arguments?.getParcelable("selectedAccount")

        // Registered here, tied to the fragment lifecycle, so replies to requests started in
        // onResume or later have a receiver in place.
        registerReceivers()
        binding = StatementListBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dropped on pause, but the in-progress flags remain so that onResume can
        // show it again.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onResume() {
        super.onResume()

        // Re-show the progress dialog of whichever request is still in progress
        if (accountListInProgress) {
            // Only the first flag found in this order gets a dialog: account list, statements,
            // download, proof of balance.
            showAccountListLoadingDialog()
        } else if (statementsInProgress) {
            showStatementsLoadingDialog()
        } else if (downloadInProgress) {
            showStatementDownloadDialog()
        } else if (pobInProgress) {
            showProofOfBalanceDownloadDialog()
        }

        // Use the cached account list if there is one, otherwise request it
        if (!accountListInProgress) {
            // A pending account-list request skips this block; its receiver calls
            // onAccountListLoaded instead. The cache is also filled by that receiver.
            accountList = UserContext.getInstance().sessionCache.accountStatements
            accountList?.let {
                // With a cached list, states are computed again on each resume; with none, a
                // fresh, non-silent request is started.
                onAccountListLoaded(it)
            } ?: apply {
                executeGetEStatementAccountListRequest()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.apply {
            // The statement list is kept so that, after recreation, onAccountListLoaded binds it
            // instead of fetching page one again.
            putParcelable("BUNDLE_ESTATEMENT_LIST_RESPONSE", statementList)
            putBoolean("BUNDLE_GET_STATEMENT_ACCOUNTLIST_IN_PROGRESS", accountListInProgress)
            putBoolean("BUNDLE_GET_STATEMENTS_IN_PROGRESS", statementsInProgress)
            putBoolean("BUNDLE_DOWNLOAD_IN_PROGRESS", downloadInProgress)
            putBoolean("BUNDLE_POB_IN_PROGRESS", pobInProgress)
            putParcelable("BUNDLE_STATEMENT_TO_DOWNLOAD", statementToDownload)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a recreated fragment has a bundle; a fresh one keeps all flags false and both
        // fields null.
        if (savedInstanceState != null) {
            statementList = savedInstanceState.getParcelable("BUNDLE_ESTATEMENT_LIST_RESPONSE")
            statementToDownload = savedInstanceState.getParcelable("BUNDLE_STATEMENT_TO_DOWNLOAD")
            accountListInProgress = savedInstanceState.getBoolean(
                    "BUNDLE_GET_STATEMENT_ACCOUNTLIST_IN_PROGRESS",
                    false
            )
            statementsInProgress = savedInstanceState.getBoolean(
                    "BUNDLE_GET_STATEMENTS_IN_PROGRESS",
                    false
            )
            downloadInProgress = savedInstanceState.getBoolean("BUNDLE_DOWNLOAD_IN_PROGRESS", false)
            pobInProgress = savedInstanceState.getBoolean("BUNDLE_POB_IN_PROGRESS", false)
        }
        // Called last, after state is restored and the binding exists, so callers can use the
        // view.
        fragmentReadyListener?.onAction()
    }

    override fun clearBackStack() {
        // Records the tab-selected page and a task-commenced stage; nothing on a back stack is
        // changed here.
        AnalyticsTracker.getInstance().trackPage(
                getString(R.string.analytics_fentetix_fragment_tab_selected)
        )
        AnalyticsTracker.getInstance().trackTaskStageDefault(
                getString(R.string.site_cat_custom_estatement_view),
                getString(R.string.site_cat_custom_task_commenced)
        )
    }

    fun setFragmentReadyListener(fragmentReadyListener: AccountDetailActivity.TabActionCallback) {
        this.fragmentReadyListener = fragmentReadyListener
    }

    /**
     * Does nothing if the view has not been inflated yet, because binding is still null.
     */
    fun bindFloatingButton(floatingActionButton: ExtendedFloatingActionButton) {
        binding?.infinityScroll?.let {
            it.addScrollListener(FabScrollListener(floatingActionButton, it))
        }
    }

    /*
     * Requests
     */

    private fun requestStatementDownload(statement: EStatement) {
        // Flag and statement are set before the dialog so that a pause and resume re-shows the
        // download dialog and the file can be named later.
        statementToDownload = statement
        downloadInProgress = true
        showStatementDownloadDialog()
        context?.let {
            // The reply arrives through the "EStatementDownloadRequest" receiver.
            RequestDispatcher.forFlow(simpleName).execute(it, EStatementDownloadRequest(statement))
        }
    }

    private fun requestProofOfBalance() {
        pobInProgress = true
        showProofOfBalanceDownloadDialog()
        context?.let {
            // accountKey may be null if no account was passed in the arguments; it is forwarded as
            // is. The reply goes to the "ProofOfBalanceDownloadRequest" receiver.
            RequestDispatcher.forFlow(simpleName)
                    .execute(it, ProofOfBalanceDownloadRequest(selectedAccount?.accountKey))
        }
    }

    private fun executeGetEStatementAccountListRequest(silently: Boolean = false) {
        // A pending request is never duplicated; the receiver clears the flag whatever the
        // outcome, and cancelling the dialog clears it too.
        if (accountListInProgress) {
            return
        }
        accountListInProgress = true
        showAccountListLoadingDialog()
        context?.let {
            // silently is forwarded to the request; the loading dialog is shown either way.
            RequestDispatcher.forFlow(simpleName).execute(it, EStatementAccountListRequest(silently))
        }
    }

    private fun executeGetFenteTixRequest() {
        if (statementsInProgress) {
            return
        }

        // Built without a paging key, which asks for the first page unless the key is set below.
        val statementRequest = EStatementListRequest(selectedAccount?.accountKey, null)

        statementsInProgress = true

        // Only the first page shows a blocking dialog; for later pages the flag is cleared at
        // once, so the guard and the onResume re-show apply only to the first page.
        if (statementList == null) {
            showStatementsLoadingDialog()
        } else {
            // Statements are already shown, so continue from the last paging key
            statementsInProgress = false
            // The key comes from the most recent page, because onStatementListLoaded replaces
            // statementList with each response.
            statementRequest.setPagingKey(statementList?.pagingData?.pagingKey)
        }


        context?.let {
            RequestDispatcher.forFlow(simpleName).execute(it, statementRequest)
        }
    }

    /**
     * Reuses the header and the single button that showStatementsView hides, with eligibility
     * texts and a link.
     */
    private fun showNotEligibleState() {
        binding?.header?.visibility = View.VISIBLE
        binding?.header?.pageHeaderText = (getString(R.string.fentetix_were_sorry))
        binding?.header?.pageSubheaderText = (getString(R.string.fentetix_account_not_eligible))
        binding?.notEnabledButton?.visibility = View.VISIBLE
        binding?.notEnabledButton?.text = getString(R.string.fentetix_account_not_eligible_link)
        binding?.notEnabledButton?.setClickAction {
            context?.let {
                // Opens the help link from the string resource through SystemHelper.
                SystemHelper(it).openLink(
                        Uri.parse(getString(R.string.fentetix_why_accounts_not_eligible_url)).toString()
                )
            }
        }
    }

    /**
     * Same header and button as the not-eligible state, but the button navigates to the screen the
     * fragment's BaseNavigator resolves.
     */
    private fun showNotEnabledState() {
        binding?.header?.visibility = View.VISIBLE
        binding?.header?.pageHeaderText = (getString(R.string.fentetix_not_enabled_title))
        binding?.header?.pageSubheaderText = (getString(R.string.fentetix_not_enabled_warning))
        binding?.notEnabledButton?.visibility = View.VISIBLE
        binding?.notEnabledButton?.text = getString(R.string.fentetix_account_configure_button)
        binding?.notEnabledButton?.setClickAction {
            BaseNavigator.getOrCreateForFragment(this).navigate()
        }
    }

    private fun showStatementDownloadDialog() {
        context?.let {
            // The four dialog builders differ only in message, action string and the flag they
            // clear; the action string is the one the matching receiver listens for.
            val dialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(
                        getString(R.string.fentetix_downloading_pdf),
                        "EStatementDownloadRequest"
                )
                setCancelableFlag(true)
                // Cancelling clears the flag first, so onResume will not show the dialog again,
                // then cancels this flow's requests through the dispatcher.
                setOnCancelListener { _ ->
                    downloadInProgress = false
                    RequestDispatcher.forFlow(simpleName).cancel(it)
                }
                show()
            }
            this.progressDialog = dialog
        }
    }

    private fun showProofOfBalanceDownloadDialog() {
        context?.let {
            val dialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(
                        getString(R.string.fentetix_downloading_pdf),
                        "ProofOfBalanceDownloadRequest"
                )
                setCancelableFlag(true)
                setOnCancelListener { _ ->
                    pobInProgress = false
                    RequestDispatcher.forFlow(simpleName).cancel(it)
                }
                show()
            }
            this.progressDialog = dialog
        }
    }

    private fun showAccountListLoadingDialog() {
        context?.let {
            val dialog = ReceiverProgressDialogBuilder(it).apply {
                // This action string is the full account-list action the first receiver registers
                // for, unlike the short names of the other three.
                addAction(
                        getString(R.string.generic_message_loading),
                        "au.com.brirenix.mobile.actions.AccountFenteTixListRequest"
                )
                setCancelableFlag(true)
                setOnCancelListener { _ ->
                    accountListInProgress = false
                    RequestDispatcher.forFlow(simpleName).cancel(it)
                }
                show()
            }
            this.progressDialog = dialog
        }
    }

    /**
     * Assigned to the same progressDialog field as the others, so only the most recently shown
     * dialog is tracked for onPause to dismiss.
     */
    private fun showStatementsLoadingDialog() {
        context?.let {
            val dialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.generic_message_loading), "EStatementListRequest")
                setCancelableFlag(true)
                setOnCancelListener { _ ->
                    statementsInProgress = false
                    RequestDispatcher.forFlow(simpleName).cancel(it)
                }
                show()
            }
            progressDialog = dialog
        }
    }

    /**
     * Hides both not-eligible and not-enabled widgets; binding happens only if a statement
     * response is held.
     */
    private fun showStatementsView() {
        binding?.header?.visibility = View.GONE
        binding?.notEnabledButton?.visibility = View.GONE
        statementList?.let {
            bindStatementList(it)
        }
    }

    /*
     * Saving and opening downloaded documents
     */

    private fun savePobDocument(response: PdfResponse) {
        // The file name embeds the account number with spaces turned into underscores and the
        // server date; for example "12 3456" gives "12_3456". Without an account number the
        // default name is used.
        AnalyticsTracker.getInstance().trackPage(flowForViewProofOfBalance())
        val defaultFileName = getString(R.string.fentetix_default_file_name)
        val fileName = selectedAccount?.accountNumber?.let {
            val accountNumber = it.replace(" ", "_")
            getString(
                    R.string.fentetix_custom_pob_file_name,
                    accountNumber,
                    JsonParseHelper.formatDate(UserContext.getInstance().serverDate.time)
            )
        } ?: defaultFileName

        context?.let {
            // The saved file from saveStatement is handed straight to openPdf.
            PdfStatementHelper.getInstance().openPdf(
                    it,
                    PdfStatementHelper.getInstance().saveStatement(it, fileName, response.pdfBytes)
            )
        }
    }

    private fun saveStatementDocument(response: BinaryPayloadResponse?) {
        AnalyticsTracker.getInstance().trackPage(flowForViewStatements())
        // Stays the default name when no statement is remembered or its account has no account
        // number.
        var fileName = getString(R.string.fentetix_default_file_name)

        statementToDownload?.run {
            val accountNumber = account?.accountNumber?.replace(" ", "_")
            if (accountNumber != null) {
                // Credit card statements are named by formatted statement date, others by
                // statement number, after the same underscore replacement of the account number.
                if (this.isCreditCard) {
                    fileName = getString(
                            R.string.fentetix_custom_file_name,
                            accountNumber,
                            JsonParseHelper.formatDate(statementDate)
                    )
                } else {
                    fileName = getString(
                            R.string.fentetix_custom_file_name,
                            accountNumber,
                            statementNumber
                    )
                }
            }
        }

        context?.let {
            // Runs on the download receiver's success path, before that receiver clears
            // statementToDownload.
            PdfStatementHelper.getInstance().openPdf(
                    it,
                    PdfStatementHelper.getInstance().saveStatement(it, fileName, response?.bytes)
            )
        }
    }

    /*
     * Receiver registration
     */

    private fun registerReceivers() {
        // Each of the four receivers reads its ApiResponse from an extra named after its own
        // action string.
        FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                "au.com.brirenix.mobile.actions.AccountFenteTixListRequest"
        ) { _, intent ->

            val getResponse = intent
                ?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.AccountFenteTixListRequest")

            // Cleared before any check, so a failed reply still allows a later request.
            accountListInProgress = false

            // Only a successful, non-null payload is cached and shown; on failure the current
            // display is left as is.
            if (getResponse?.result?.isSuccess == true) {
                val accounts = getResponse.payload as EStatementAccountsResponse?

                accounts?.let {
                    // Caching here lets onResume use this list without a new request.
                    UserContext.getInstance().sessionCache.accountStatements = it

                    // maintain display states based on response
                    onAccountListLoaded(it)
                }
            }
        }

        FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                "EStatementListRequest"
        ) { _, intent ->

            val listResponse = intent?.getParcelableExtra<ApiResponse<*>>("EStatementListRequest")

            // Cleared whatever the outcome, so a failed page does not leave the guard in
            // executeGetFenteTixRequest blocking all later requests.
            statementsInProgress = false

            if (listResponse?.result?.isSuccess == true) {
                // The response is given the selected account before it is stored and bound.
                val statements = listResponse.payload as FenteTixResponse?
                statements?.run {
                    selectedAccount?.let { applyAccount(it) }
                    onStatementListLoaded(statements)
                }
            }
        }

        // Downloads are saved and opened only on success; the flag and remembered statement are
        // cleared in every case.
        FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                "EStatementDownloadRequest"
        ) { _, intent ->

            val downloadResponse = intent
                ?.getParcelableExtra<ApiResponse<*>>("EStatementDownloadRequest")

            // First check for success
            if (downloadResponse?.result?.isSuccess == true) {
                val responseData = downloadResponse.payload as BinaryPayloadResponse?
                responseData?.let {
                    // Must run before statementToDownload is cleared below, since it builds the
                    // file name from it.
                    saveStatementDocument(responseData)
                }
            }
            downloadInProgress = false
            statementToDownload = null
        }

        FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                "ProofOfBalanceDownloadRequest"
        ) { _, intent ->

            val delivery = intent?.getParcelableExtra<ApiResponse<*>>(
                    "ProofOfBalanceDownloadRequest"
            )

            // Success saves and opens the PDF. The invalid-address code instead shows the update
            // dialog; ServiceErrorReceiver skips its generic error for that code. Other failures
            // only clear the flag.
            if (delivery?.result?.isSuccess == true) {
                val responseData = delivery.payload as PdfResponse?
                responseData?.let {
                    savePobDocument(it)
                }
            } else if (ErrorCode.STATEMENT_INVALID_ADDRESS.code ==
                    delivery?.result?.code) {
                // Prompt for address update notification
                showAddressUpdateDialog(
                        delivery.result.title,
                        delivery.result.message
                )
            }

            // Cleared after the outcome is handled, whatever it is.
            pobInProgress = false
        }
    }

    /*
     * Display state management
     */
    private fun onAccountListLoaded(response: EStatementAccountsResponse) {
        // Called from onResume with the cached list and from the account-list receiver with a
        // fresh one.
        accountList = response
        // Determine which of the given accounts is the selected one

        val accountViewModel = response.allAccounts.find {
            it.account?.accountKey == selectedAccount?.accountKey
        }
        // Request the account list to complete if it isn't already and if we haven't done so already
        if (!accountListRequested && accountViewModel == null) {
            // Example: if the selected key is missing from the cached list, one silent request
            // goes out; its reply calls this method again, and if the key is still missing,
            // accountListRequested stops a third request and the not-eligible state stays.
            executeGetEStatementAccountListRequest(true)
            accountListRequested = true
        }

        when {
            // Only the first matching branch runs. When the list is held and the adapter exists,
            // none matches and the display is left unchanged.
            accountViewModel == null -> showNotEligibleState()

            !accountViewModel.isOptedIn -> showNotEnabledState()

            // If they are opted in and we don't have a response then go fetch
            (statementList == null && !statementsInProgress) -> executeGetFenteTixRequest()

            // A held or restored list is bound once to a view that has no adapter yet
            binding?.infinityScroll?.infinityScrollAdapter == null -> showStatementsView()
        }
    }

    /**
     * Called for every page, so statementList always holds the latest page.
     */
    private fun onStatementListLoaded(response: FenteTixResponse) {
        statementList = response
        showStatementsView()
    }

    private fun bindStatementList(response: FenteTixResponse) {
        // No adapter yet means this is the first bind, a full setup; otherwise the response is
        // treated as the next page and appended.
        if (binding?.infinityScroll?.infinityScrollAdapter == null) {
            context?.let { context ->
                val statementAdapter = StatementsAdapter(context).apply {
                    // The adapter's page header is created hidden.
                    pageHeader = CampfirePageHeader(context).apply { visibility = View.GONE }
                    // The footer is the empty-state layout only when this first response has no
                    // statements.
                    footerView = createPlaceholderView(response.fenteTix).apply {
                        setMargins(
                                R.dimen.zero,
                                R.dimen.zero,
                                R.dimen.zero,
                                R.dimen.campfire_spacing_6x
                        )
                    }
                    onStatementClicked = { statement ->
                        if (SystemHelper.canPickPdf(context)) {
                            // The statement is marked viewed and counted down only after the
                            // download is requested, and only once per statement because of the
                            // isViewed check.
                            requestStatementDownload(statement)
                            AnalyticsTracker.getInstance().trackTaskStageDefault(
                                    getString(R.string.site_cat_custom_estatement_view),
                                    getString(R.string.site_cat_custom_task_completed)
                            )
                            if (!statement.isViewed) {
                                statement.isViewed = true
                                // Keep the unread statement count of the selected account in step
                                val matchingAccount = accountList?.allAccounts?.find {
                                    it.account?.accountKey == selectedAccount?.accountKey
                                }
                                if (matchingAccount != null) {
                                    // Decrements the unread count of the selected account's entry
                                    // in accountList by one.
                                    matchingAccount.unreadCount = matchingAccount.unreadCount - 1
                                }
                            }

                            // Redraws the list so the viewed state of the clicked statement
                            // appears.
                            notifyDataSetChanged()
                        } else {
                            PdfStatementHelper.getInstance().promptForPdfReader(context)
                        }
                    }
                    // Debounced so repeated taps do not start several proof-of-balance requests;
                    // without a PDF picker the user is asked to get a reader.
                    onCustomClicked = DebouncedClickListener {
                        AnalyticsTracker.getInstance().trackInteractionOnly(
                                flowForProofOfBalance()
                        )
                        if (SystemHelper.canPickPdf(context)) {
                            requestProofOfBalance()
                        } else {
                            PdfStatementHelper.getInstance().promptForPdfReader(context)
                        }
                    }
                    // Passes the selected account key under "BUNDLE_ACCOUNT_KEY" to the activity
                    // class from getSummaryActivityClass.
                    onSummaryClicked = DebouncedClickListener {
                        AnalyticsTracker.getInstance().trackInteractionOnly(
                                flowForTransactionSummary()
                        )
                        startActivity(
                                Intent(context, getSummaryActivityClass()).putExtra(
                                        "BUNDLE_ACCOUNT_KEY",
                                        selectedAccount?.accountKey
                                )
                        )
                    }
                }
                // Sections = closed accounts - then statements
                val customAccounts = response.customStatementTypes.toList()
                // Custom statement sections come before the statement sections; they are built
                // only from the first response, since appends add statement sections alone.
                val statements = response.fenteTix
                val pagingKey = response.pagingData?.pagingKey
                val sectionList: ArrayList<Any> = ArrayList()
                sectionList.addAll(StatementsAdapter.buildCustomSection(context, customAccounts))
                sectionList.addAll(StatementsAdapter.buildStatementSections(statements))
                // The scroll view calls executeGetFenteTixRequest when more data is needed,
                // starting from the first page's paging key.
                binding?.infinityScroll?.setupAdapter(
                        statementAdapter,
                        sectionList,
                        this::executeGetFenteTixRequest,
                        pagingKey
                )
            }
        } else {
            binding?.infinityScroll?.apply {
                // Only this page's statements are appended, and the stored paging key is updated
                // for the next request.
                appendData(StatementsAdapter.buildStatementSections(response.fenteTix))
                pagingKey = response.pagingData?.pagingKey
            }
        }
    }

    /*
     * UI components
     */
    private fun createPlaceholderView(statements: List<EStatement>): View {
        // Either branch returns a view, so the adapter footer is never null.
        return if (statements.isEmpty()) {
            // Inflated without a parent; the adapter places it.
            FentetixEmptyBinding.inflate(LayoutInflater.from(context), null, false).root
        } else {
            View(context)
        }
    }

    /*
     * Supplemental UI information
     */

    open fun flowForProofOfBalance(): String =
            getString(R.string.analytics_fentetix_pob_menu_flow)

    /**
     * The open flowFor members supply analytics names for each interaction so subclasses can
     * report under other flows.
     */
    open fun flowForPobInvalidAddress(): String =
            getString(R.string.analytics_fentetix_pob_invalid_address_menu_flow)

    /**
     * Open so a subclass can open its own TransactionSummaryActivity subtype from the summary
     * click.
     */
    open fun getSummaryActivityClass(): Class<out TransactionSummaryActivity> =
            TransactionSummaryActivity::class.java

    open fun flowForTransactionSummary(): String =
            getString(R.string.analytics_fentetix_ts_menu_flow)

    open fun flowForViewProofOfBalance(): String =
            getString(R.string.analytics_fentetix_view_pob_menu_flow)

    open fun flowForViewStatements(): String =
            getString(R.string.analytics_fentetix_view_menu_flow)

    /*
     * Context helpers
     */

    override fun canGoBack() = false
    /**
     * The fragment reports itself as the current fragment, and canGoBack always returns false.
     */
    override fun getCurrentFragment(): Fragment = this

    protected open fun showAddressUpdateDialog(title: String, message: String) {
        // Called only by the proof-of-balance receiver, for the invalid-address error code.
        AnalyticsTracker.getInstance().trackPage(flowForPobInvalidAddress())
        val positiveLabel = getString(R.string.fentetix_update_address)
        // The positive button launches the dashboard through BaseNavigator, if the fragment still
        // has a context.
        val listener = DialogInterface.OnClickListener { _, _ ->
            context?.let { ctx ->
                val bundle = Bundle()
                // The action goes under the "Ranch" key, the bundle handed to
                // BaseNavigator.getOrCreate.
                bundle.putSerializable("Ranch", ShowDashboardAction())
                BaseNavigator.getOrCreate(ctx, bundle).launch()
            }
        }
        val negativeLabel = getString(R.string.generic_message_canceltext)

        // Shown on the child fragment manager, tagged with simpleName.
        CampfireDialogFragment(
                title,
                message,
                positiveLabel,
                negativeLabel,
                listener
        ).show(childFragmentManager, simpleName)
    }

    /**
     * Supplies the receiver below in place of the default error dialog receiver.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return ServiceErrorReceiver(activity)
    }

    class ServiceErrorReceiver(activity: Activity) : ErrorDialogReceiver(activity) {
        override fun onReceive(context: Context, intent: Intent) {
            // The ApiResponse is read from an extra named after the intent's action, the same
            // pattern the fragment's own receivers use.
            val response = intent.getParcelableExtra<ApiResponse<*>>(intent.action)
            when (response) {
                // Without a response, the base class handles the intent as it normally would.
                null -> super.onReceive(context, intent)
                else -> {
                    // The invalid address error gets the fragment's own address update dialog
                    if (ErrorCode.STATEMENT_INVALID_ADDRESS.code ==
                            response.result.code) {
                        // Skips the generic error for the invalid-address code, leaving the
                        // fragment's address update dialog as the only prompt.
                        return
                    } else {
                        super.onReceive(context, intent)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The one entry point that sets the "selectedAccount" argument, which onCreateView reads;
         * without it selectedAccount is null and no account key matches.
         */
        fun newInstance(selectedAccount: Account): FenteTixFragment {
            val fragment = FenteTixFragment()
            val bundle = Bundle()
            bundle.putParcelable("selectedAccount", selectedAccount)
            fragment.arguments = bundle
            return fragment
        }
    }
}
