/*
 * Runs the first screen of the periodical payments setup. It resolves the home loan account guid,
 * and on Continue sends a repayment details request through RequestDispatcher while a cancelable
 * loading dialog is shown. The reply comes back as a broadcast named after the request, to a
 * receiver registered in onCreate, which on success sets the account's guid and navigates on with
 * the account and its repayment details. requestInProgress ties these together: it is saved with
 * the instance state, and onResume uses it to rebuild the dialog that onPause dismissed until a
 * reply or a cancel clears it.
 */
package au.com.brirenix.mobile.appnav.payments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.binding.PeriodicalPaymentsSetupBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.modal.ModalTheme
import app.util.CallbackHolder
import app.util.ModalHeader
import accounts.SimpleNamed
import analytics.AnalyticsTracker
import app.loan.HomeLoanAccountResponse
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.internaltransfer.request.HomeLoanRepaymentDetailsRequest
import app.activity.BaseNavigator
import accounts2.HomeLoanAccountDetail
import accounts2.RepaymentDetail

class PeriodicalPaymentsSetupFragment : BaseFragment(), SimpleNamed {

    companion object {
        /**
         * Bundle key that keeps requestInProgress across recreation.
         */
        private const val BUNDLE_HOME_LOAN_REPAYMENT_REQUEST_IN_PROGRESS =
            "BUNDLE_HOME_LOAN_REPAYMENT_REQUEST_IN_PROGRESS"
    }

    /**
     * Held only while shown; onPause dismisses and drops it, and onResume builds a new one if the
     * request is still pending.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * True from the moment a request is sent until a reply arrives or the dialog is cancelled.
     */
    private var requestInProgress = false

    /**
     * Stays null if neither the route parameters nor the arguments supply it, and then Continue
     * sends nothing.
     */
    private var accountGuid: String? = null

    private lateinit var binding: PeriodicalPaymentsSetupBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any request can be sent, since requests come only from the Continue
        // button.
        registerResponseReceiver()
        restoreState(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PeriodicalPaymentsSetupBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // A null bundle leaves the flag false; a restored true makes onResume show the loading
            // dialog again.
            requestInProgress =
                it.getBoolean(BUNDLE_HOME_LOAN_REPAYMENT_REQUEST_IN_PROGRESS, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog = null
    }

    override fun onPause() {
        super.onPause()
        // The flag is left untouched so that onResume can rebuild the dialog.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onResume() {
        super.onResume()
        if (requestInProgress) {
            val message = getString(R.string.generic_message_loading)
            showLoadingDialog(message)
        }
    }

    /**
     * Save State
     */

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        state.apply {
            putBoolean(BUNDLE_HOME_LOAN_REPAYMENT_REQUEST_IN_PROGRESS, requestInProgress)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        trackSetupStarted()

        // Setup the Toolbar
        setupToolbar()

        // Route parameters win: a missing or non-String accountGuid entry falls through to
        // HL_ACCOUNT_GUID. For example, route parameters holding "abc" and an argument "xyz" give
        // "abc".
        val routeMapperParams = arguments?.getSerializable("BUNDLE_ROUTE_MAPPER_PARAMETERS") as? HashMap<*, *>
        accountGuid =
            routeMapperParams?.get("accountGuid") as? String
                ?: arguments?.getString("HL_ACCOUNT_GUID")

        binding.continueButton.setOnClickListener(DebouncedClickListener {
            AnalyticsTracker.getInstance().trackInteractionOnly(
                getString(R.string.analytics_periodical_payments_continue)
            )
            // With a null guid the tap only records analytics; no request or dialog follows.
            accountGuid?.let {
                loadRepaymentRequest(
                    getString(R.string.generic_message_loading),
                    it
                )
            }
        })
    }

    /**
     * Ends the whole flow by finishing the host activity after recording the close interaction.
     */
    private fun closeSetupModal() {

        AnalyticsTracker.getInstance().trackInteractionOnly(
            getString(R.string.analytics_periodical_payments_set_up_close_modal)
        )

        activity?.finish()
    }

    /**
     * Send the request
     */

    private fun loadRepaymentRequest(message: String, accountGuid: String) {
        // The flag is set before the dialog is shown so that a save during the request keeps it.
        // Any response to the request, or a cancel of the dialog, clears it.
        requestInProgress = true
        showLoadingDialog(message)
        context?.let { context ->
            RequestDispatcher.get(logTag).execute(
                context,
                HomeLoanRepaymentDetailsRequest(accountGuid)
            )
        }
    }

    private fun navigateToRepayments(
        detail: HomeLoanAccountDetail?,
        repaymentDetails: List<RepaymentDetail>,
    ) {
        val bundle = Bundle()
        val args = arguments
        bundle.putParcelable("HL_ACCOUNT_DETAILS", detail)
        // Copied into an ArrayList because the bundle method takes that type.
        bundle.putParcelableArrayList("HL_REPAY_DETAILS", ArrayList(repaymentDetails))
        // The next screen reads the account under HL_ACCOUNT_DETAILS and the repayments under
        // HL_REPAY_DETAILS.
        BaseNavigator.obtain(this, bundle).show()
    }

    /**
     * setup the Modal ToolBar
     */

    private fun setupToolbar() {
        activity?.let { activity ->
            val modal = ModalHeader.getInstance(activity)
            modal.setupModalToolbar(
                getString(R.string.pp_setup_your_repayments),
                navIcon = R.drawable.action_ui_close_24,
                navAction = CallbackHolder {
                    closeSetupModal()
                },
                campfireModalHeaderTheme = ModalTheme.ORANGE,
            )
        }
    }

    private fun registerResponseReceiver() {
        context?.let {
            // Delivers the response of the repayment details request to this fragment.
            LifecycleAwareBroadcastReceiver(
                lifecycle,
                it,
                "HomeLoanRepaymentDetailsRequest"
            ) { _: Context?, intent ->
                val response = intent?.getParcelableExtra<ApiResponse<*>>("HomeLoanRepaymentDetailsRequest")
                // Cleared for every reply, successful or not, so a failed reply does not bring the
                // dialog back on the next resume.
                requestInProgress = false

                // Only a successful response with non-null data leads on to the next screen. Any
                // other response leaves this screen as it is.
                if (response?.result?.isSuccess == true) {
                    val result = response.data as HomeLoanAccountResponse?
                    result?.let {
                        requestInProgress = false

                        // Overwrites whatever guid the response held with the one this screen
                        // resolved, so the next screen gets it.
                        result.getAccount()?.accountGuid = accountGuid
                        // A missing repayment list is passed on as an empty list.
                        navigateToRepayments(it.getAccount(), it.getRepaymentDetails().orEmpty())
                    }
                }
            }
        }
    }

    private fun showLoadingDialog(message: String) {
        context?.let { context ->
            loadingDialog = ReceiverProgressDialogBuilder(context).apply {

                // Uses the same name as the broadcast the receiver listens for.
                addAction(message, "HomeLoanRepaymentDetailsRequest")

                setCancelableFlag(true)

                // Cancelling clears the flag and asks the dispatcher to cancel, so a later resume
                // shows no dialog.
                setOnCancelListener {
                    requestInProgress = false
                    RequestDispatcher.get(logTag).cancel(context)
                }
                show()
            }
        }
    }

    /**
     * Records the commenced-task page view each time the view is created.
     */
    private fun trackSetupStarted() {
        val data = mapOf(
            Pair(getString(R.string.analytics_commenced_task), "1"),
            Pair(getString(R.string.analytics_feature_name),
            getString(R.string.analytics_feature_periodical_payments))
        )
        val pageName = getString(R.string.analytics_periodical_payments_setup)
        AnalyticsTracker.getInstance().trackPageView(pageName, data)
    }
}
