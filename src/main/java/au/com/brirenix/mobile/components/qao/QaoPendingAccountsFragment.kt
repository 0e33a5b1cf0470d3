/*
 * Loads a customer's pending joint account requests and the product catalogue, shows the requests
 * once both have arrived, and on a tap checks product eligibility before moving on. Two receivers
 * set up in onCreate store each response and try to render. onViewCreated restores saved state and
 * then renders cached data or dispatches requests. A tap records selectedPendingAccount, shows a
 * blocking dialog and sends an eligibility request. The receiver registered in onResume routes the
 * result to the product flow, the can't-open screen or an update-app prompt.
 */
package au.com.brirenix.mobile.components.qao

import accounts.SimpleNamed
import accounts.UserContext
import unnamed.AppSession
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.account.QaoJointApplicantDetails
import app.account.QaoOwnershipType
import app.account.QaoPendingAccount
import app.account.QaoUserSelection
import app.activity.BaseNavigator
import app.adapters.ItemClickListener
import app.adapters.QaoPendingAccountsAdapter
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.binding.QaoPendingAccountsBinding
import app.request.PendingAccountsRequest
import app.request.ProductEligibilityRequest
import app.request.ProductsRequest
import app.response.AccountCategories
import app.response.PendingAccountsResponse
import app.response.TermDepositEligibilityResponse
import app.ui.ReceiverProgressDialogBuilder
import app.util.SystemHelper
import analytics.AnalyticsTracker
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import java.util.Locale

/**
 * Displays a list of pending QAO requests for a user, allowing them to resume these requests
 * by tapping on one.
 */
class QaoPendingAccountsFragment : BaseFragment(), SimpleNamed,
    QaoUserSelectionAccess {

    /**
     * Product catalogue; a non-empty list is rendered only once this is set, and
     * navigateToNextStep does nothing while it is null.
     */
    private var productsResponse: AccountCategories? = null
    private var pendingAccountsResponse: PendingAccountsResponse? = null
    private lateinit var binding: QaoPendingAccountsBinding
    /**
     * Set on each tap and read by the eligibility receiver; saved in the bundle so a result
     * arriving after recreation still has a request to act on.
     */
    private var selectedPendingAccount: QaoPendingAccount? = null
    /**
     * Kept in a field so onResume creates it only once, and so it can be unregistered just before
     * navigating to the product flow.
     */
    private var productEligibilityReceiver: FragmentLifecycleAwareBroadcastReceiver? = null
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    private val userContext = UserContext.getInstance()
    /**
     * Session singleton used to look up products by code and to cache the pending accounts list.
     */
    private var productHelper = AppSession.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Receivers are created here, before onViewCreated dispatches any request, so the
        // responses have a listener.
        setupReceivers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = QaoPendingAccountsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        AnalyticsTracker.getInstance().trackPage(
            getString(R.string.analytics_qao_pending_accounts_page))

        // Restoring first lets both load calls reuse saved responses instead of sending requests
        // again.
        restoreState(savedInstanceState)
        loadProducts()
        loadPendingAccounts()
    }

    override fun onResume() {
        super.onResume()
        // The null check in registerEligibilityReceiver keeps repeated resumes from adding a
        // second receiver.
        registerEligibilityReceiver()
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dropped on pause and is not reopened on resume.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // All three values are read back in restoreState.
        outState.putParcelable(BUNDLE_PENDING_ACCOUNTS_RESPONSE, pendingAccountsResponse)
        outState.putParcelable(BUNDLE_PRODUCTS_RESPONSE, productsResponse)
        outState.putParcelable(BUNDLE_SELECTED_PENDING_ACCOUNT, selectedPendingAccount)
    }

    /**
     * Any service error dialog's positive button closes the whole host activity, not just this
     * screen.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return object : ErrorDialogReceiver(activity) {

            override fun getPositiveListener(): DialogInterface.OnClickListener {
                return DialogInterface.OnClickListener { di, which -> finishActivity(activity, di, which) }
            }

            private fun finishActivity(activity: Activity, di: DialogInterface, which: Int) {
                activity.finish()
            }
        }
    }

    private fun releaseReceiver() {
        productEligibilityReceiver?.unregisterReceiver()
        productEligibilityReceiver = null
    }

    /**
     * An empty list shows the empty-state text whatever the product state is. A non-empty list
     * renders only when products are loaded and the fragment has a context; otherwise the spinner
     * stays and the products receiver renders it later.
     */
    private fun showPendingAccounts(accounts: ArrayList<QaoPendingAccount>) {
        if (accounts.isNotEmpty()) {
            productsResponse?.let { products ->
                context?.let { context ->
                    binding.qaoPendingAccountsProgress.visibility = View.GONE
                    val adapter = QaoPendingAccountsAdapter(context, accounts)
                    // Taps go through onPendingAccountSelected, which drops the position.
                    adapter.clickListener = ItemClickListener { position, item ->
                        onPendingAccountSelected(position, item)
                    }

                    binding.qaoPendingAccountsList.adapter = adapter
                    binding.qaoPendingAccounts.visibility = View.VISIBLE
                    binding.qaoPendingAccountsHeader.pageSubheaderText =
                        getString(R.string.qao_account_requests_list_prompt)
                }
            }
        } else {
            binding.qaoPendingAccountsProgress.visibility = View.GONE
            binding.qaoPendingAccountsEmptyStateText.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the customer GUID, the tapped product's code and the selected request GUID; with no
     * selection, the GUID is an empty string.
     */
    private fun sendPendingAccountRequest(productCode: String) {
        context?.let { context ->
            val customerGuid = userContext.userSummary.customerGuid
            val pendingRequestGuid = selectedPendingAccount?.requestGuid ?: ""
            val pendingAccountRequest = ProductEligibilityRequest(
                customerGuid, productCode, pendingRequestGuid)

            // The progress dialog and the eligibility receiver both listen on
            // PRODUCT_ELIGIBILITY_ACTION.
            RequestDispatcher.forTag(simpleNameOf()).execute(context, pendingAccountRequest)
        }
    }

    private fun requestPendingAccounts() {
        // The spinner is shown before dispatch and hidden again only by showPendingAccounts.
        binding.qaoPendingAccountsProgress.visibility = View.VISIBLE

        context?.let { context ->
            val dispatcher = RequestDispatcher.forTag(simpleNameOf())
            val customerGuid: String = UserContext.getInstance().userSummary.customerGuid
            dispatcher.execute(context, PendingAccountsRequest(customerGuid))
        }
    }

    private fun requestProducts() {
        context?.let { context ->
            RequestDispatcher.forTag(simpleNameOf()).execute(context, ProductsRequest())
        }
    }

    /**
     * Used when the product is ineligible; only the request GUID is passed on.
     */
    private fun navigateToAccountRequest(request: QaoPendingAccount) {
        val args = Bundle().apply {
            putString(BUNDLE_PENDING_ACCOUNT_REQUEST_GUID, request.requestGuid)
        }

        BaseNavigator.obtainFromFragment(this, args).navigateToCantOpenAccount()
    }

    private fun navigateToNextStep(request: QaoPendingAccount,
                                   eligibility: TermDepositEligibilityResponse?) {
        // Nothing happens, and the receiver stays registered, when the catalogue is missing.
        productsResponse?.let { accountCategories ->
            val product = request.productCode?.let {
                productHelper.findProduct(accountCategories, it) }

            var jointApplicantDetails: QaoJointApplicantDetails? = null
            // Every product code except "GENOSET" carries the requestor's name as joint applicant
            // details; ownership is JNT either way.
            if (request.productCode != "GENOSET") {
                 jointApplicantDetails = QaoJointApplicantDetails(
                    request.requestorName)
            }

            val selection = QaoUserSelection(
                product = product,
                relationshipType = QaoOwnershipType.JNT,
                homeLoan = request.associatedAccount,
                pendingAccountRequest = request,
                jointApplicantDetails = jointApplicantDetails)
            val bundle = Bundle().apply {
                putUserSelection(this, selection)
                eligibility?.let {
                    putParcelable(QAO_PRODUCT_ELIGIBILITY_RESPONSE, it)
                }
            }

            // Unregistered so no further eligibility broadcast reaches this fragment after it
            // hands off; onResume registers a fresh one on return.
            releaseReceiver()
            BaseNavigator.obtainFromFragment(this, bundle).navigateToProduct()
        }
    }

    private fun loadPendingAccounts() {
        // The elvis branch runs only when no response is cached, because showPendingAccounts
        // returns Unit, which is non-null.
        pendingAccountsResponse?.let {
            showPendingAccounts(it.pendingAccounts)
        } ?: requestPendingAccounts()
    }

    private fun loadProducts() {
        productsResponse?.let {
            showCachedPendingAccounts()
        } ?: requestProducts()
    }

    /**
     * Makes rendering independent of arrival order. For example, if pending accounts arrive first,
     * showPendingAccounts does nothing without products, and the later products response calls
     * this to render the stored list.
     */
    private fun showCachedPendingAccounts() {
        pendingAccountsResponse?.pendingAccounts?.let { accounts -> showPendingAccounts(accounts) }
    }

    private fun onAccountSelected(request: QaoPendingAccount) {
        val tracker = AnalyticsTracker.getInstance()
        // The description may be null, and then the event is formatted with null.
        val name = request.productDescription?.lowercase(Locale.ROOT)
        val event = getString(R.string.analytics_qao_select_pending_account_request, name)
        tracker.trackInteractionOnly(event)
        // Stored even when productCode is null, in which case no dialog is shown and no request is
        // sent.
        selectedPendingAccount = request
        request.productCode?.let { productCode ->
            showLoadingDialog()
            sendPendingAccountRequest(productCode)
        }
    }

    private fun onPendingAccountSelected(index: Int, item: QaoPendingAccount) {
        onAccountSelected(item)
    }

    private fun registerEligibilityReceiver() {
        if (productEligibilityReceiver == null) {
            context?.let { context ->
                val action = PRODUCT_ELIGIBILITY_ACTION
                productEligibilityReceiver = FragmentLifecycleAwareBroadcastReceiver(lifecycle,
                    context, action) { _, intent ->
                    val response = intent
                        ?.getParcelableExtra<ApiResponse<*>>(PRODUCT_ELIGIBILITY_ACTION)
                    // Failed or status-less responses are ignored; the blocking dialog is left to
                    // its own handling of the action.
                    if (response?.status != null && response.status.isSuccess()) {
                        val eligibility = response.payload as? TermDepositEligibilityResponse
                        // Navigation is decided before the initialised flag is updated below.
                        handleEligibilityResponse(eligibility, selectedPendingAccount)
                        // Only a successful eligibility response says whether the user context
                        // is initialised.
                        eligibility?.let { userContext.setInitialised(it.isKycVerified) }
                    }
                }
            }
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        // On first creation the bundle is null and all three fields stay null.
        savedInstanceState?.apply {
            pendingAccountsResponse = getParcelable(BUNDLE_PENDING_ACCOUNTS_RESPONSE)
            productsResponse = getParcelable(BUNDLE_PRODUCTS_RESPONSE)
            selectedPendingAccount = getParcelable(BUNDLE_SELECTED_PENDING_ACCOUNT)
        }
    }

    private fun showLoadingDialog(
        message: String = getString(R.string.generic_message_loading)) {
        context?.let { context ->
            val dialog = ReceiverProgressDialogBuilder(context)
            dialog.addAction(message, PRODUCT_ELIGIBILITY_ACTION)
            // Not cancelable, so the user cannot start another request while eligibility is
            // pending.
            dialog.setCancelableFlag(false)
            dialog.create()
            dialog.show()
            progressDialog = dialog
        }
    }

    private fun showUpdateAppDialog() {
        context?.let { context ->
            val app = SystemHelper(context)
            // Cancel has no listener and only closes the dialog; the update button opens the store
            // via onUpdateAppClicked.
            app.showDialog(
                getString(R.string.qao_account_requests_update_app_prompt_title),
                getString(R.string.qao_account_requests_update_app_prompt_message),
                getString(R.string.generic_message_canceltext),
                null,
                getString(R.string.generic_message_update_app),
                DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                    onUpdateAppClicked(context, dialog, which)
                })
        }
    }

    private fun handleEligibilityResponse(eligibility: TermDepositEligibilityResponse?,
                                          pendingAccount: QaoPendingAccount?) {
        // Either value null means no action. Joint eligible and eligible goes to the product flow;
        // joint eligible but not eligible goes to the can't-open screen; not joint eligible
        // prompts an app update, whatever isEligible says.
        if (eligibility != null && pendingAccount != null) {
            if (eligibility.isJointProductEligible) {
                if (eligibility.isEligible) {
                    navigateToNextStep(pendingAccount, eligibility)
                } else {
                    navigateToAccountRequest(pendingAccount)
                }
            } else {
                showUpdateAppDialog()
            }
        }
    }

    private fun onUpdateAppClicked(context: Context, dialog: DialogInterface?, which: Int) {
        SystemHelper(context).openGooglePlay()
    }

    private fun setupReceivers() {
        // These two receivers are not kept in fields; their lifetime is left to the lifecycle they
        // are given.
        context?.let { context ->
            FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                PENDING_ACCOUNTS_ACTION) { _, intent ->
                val response= intent
                    ?.getParcelableExtra<ApiResponse<*>>(PENDING_ACCOUNTS_ACTION)

                if(response?.status != null && response.status.isSuccess()) {
                    // The success payload is stored, cached in the session and then rendered, so
                    // it is also saved with the instance state.
                    pendingAccountsResponse = response.payload as PendingAccountsResponse?
                    pendingAccountsResponse?.let { pendingAccountsResponse ->
                        productHelper.cachePendingAccounts(pendingAccountsResponse.pendingAccounts)
                        showPendingAccounts(pendingAccountsResponse.pendingAccounts)
                    }
                }
            }

            FragmentLifecycleAwareBroadcastReceiver(
                lifecycle,
                context,
                ProductsRequest.ACTION_NAME) { _, intent ->
                val response = intent
                    ?.getParcelableExtra<ApiResponse<AccountCategories>>(ProductsRequest.ACTION_NAME)

                if(response?.status != null && response.status.isSuccess()) {
                    // After products arrive, any pending accounts already received are rendered;
                    // if none have arrived yet, the pending accounts receiver renders them later.
                    productsResponse = response.payload
                    showCachedPendingAccounts()
                }
            }
        }
    }

    /**
     * Bundle keys and broadcast action names; PRODUCT_ELIGIBILITY_ACTION is also the intent extra
     * key for the eligibility response.
     */
    companion object {
        private const val BUNDLE_PENDING_ACCOUNTS_RESPONSE = "BUNDLE_PENDING_ACCOUNTS_RESPONSE"
        private const val BUNDLE_PRODUCTS_RESPONSE = "BUNDLE_PRODUCTS_RESPONSE"
        private const val BUNDLE_SELECTED_PENDING_ACCOUNT = "BUNDLE_SELECTED_PENDING_ACCOUNT"
        private const val BUNDLE_PENDING_ACCOUNT_REQUEST_GUID = "BUNDLE_PENDING_ACCOUNT_REQUEST_GUID"
        private const val QAO_PRODUCT_ELIGIBILITY_RESPONSE = "qaoProductEligibilityResponseBundleKey"
        private const val PENDING_ACCOUNTS_ACTION = "QaoPendingAccountsRequest"
        private const val PRODUCT_ELIGIBILITY_ACTION = "QaoProductEligibilityRequest"
    }
}
