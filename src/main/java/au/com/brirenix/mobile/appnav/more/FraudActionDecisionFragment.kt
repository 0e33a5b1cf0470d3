/*
 * Runs a fraud alert decision screen. In onCreate it registers a broadcast listener and opens a
 * progress dialog. Once the view exists, it reads audit and warning ids from the route arguments
 * and dispatches a decision request. When a successful response arrives, the transaction status
 * picks the layout: active alerts list their parameters, inactive or expired alerts show only
 * subject and content, and any other status shows an error dialog. Call actions open a call-us
 * sheet, while other actions ask for confirmation and then send a process request whose response
 * navigates onward; the shared loadingDialog field keeps at most one progress dialog open.
 */
package au.com.brirenix.mobile.appnav.more

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.FinishActivityHandler
import app.base.RequestDispatcher
import app.binding.FraudActionDecisionBinding
import app.fraud.FraudActionDecisionResponse
import app.fraud.ProcessActionsResponse
import app.fraud2.ActionCategory
import app.fraud2.FraudActions
import app.fraud2.FraudNotificationParameters
import app.fraud2.Status
import app.requests.fraud.FraudActionDecisionRequest
import app.requests.fraud.ProcessFraudActionRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.ViewUtils
import app.util.CallbackHolder
import app.util.ModalHeader
import app.util.SystemHelper
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonPrimaryLarge
import au.com.brirenix.mobile.campsite.buttons.CampfireButtonSecondaryLarge
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.fraudaActionDecision.CallUsModalBottomSheet

class FraudActionDecisionFragment : NotificationActionFragment() {

    /**
     * Set by sendInitialEvent as text and parsed to Long each time a request is built; a missing
     * extra becomes the text "null", which never parses.
     */
    private var fraudAuditId: String? = null
    private var fraudWarningId: String? = null
    private lateinit var binding: FraudActionDecisionBinding
    /**
     * Null until a successful decision broadcast arrives; the binding methods use safe calls, so
     * with null they add nothing.
     */
    private var decision: FraudActionDecisionResponse? = null
    /**
     * Non-null only while a progress dialog is open; showLoadingDialog creates one only when this
     * is null, and dismissLoadingDialog clears it so a later request can open a fresh one.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override fun getExtras(): HashMap<*, *>? {
        // Null when there are no arguments or the stored value is not a HashMap, in which case
        // sendInitialEvent dispatches nothing.
        return arguments?.getSerializable("BUNDLE_ROUTE_MAPPER_PARAMETERS") as? HashMap<*, *>
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return FinishActivityHandler(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here, before sendInitialEvent runs in onViewCreated, means the listener
        // exists before the request is dispatched.
        setupReceivers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FraudActionDecisionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sendInitialEvent()
    }

    private fun applyDecisionState() {
        setupToolbarTitle()
        // A null decision or an unlisted status falls through to the error dialog.
        when (decision?.transactionStatus) {
            Status.ACTIVE -> {
                populateTiles()
                addActionButtons()
            }
            Status.INACTIVE, Status.EXPIRED -> {
                bindHeaderDetails()
                addActionButtons()
            }
            else -> showErrorDialog()
        }
    }

    private fun setupToolbarTitle() {
        val header = ModalHeader.getOrCreate(activity)
        // Active alerts get a titled close header; other statuses get a close action that finishes
        // through closeToolbar.
        if(decision?.transactionStatus == Status.ACTIVE) {
            header.setupModalClose(title = getString(R.string.business_payment_detail_tab_details))
        }
        else {
            header.setupModalClose(action = CallbackHolder { closeToolbar() })
        }
    }

    private fun addActionButtons() {
        // Buttons are appended in the order of the actions list, and the layout is not cleared
        // first.
        decision?.actions?.forEach { action ->
            binding.linearLayoutActions.addView(createActionView(action))
        }
    }

    private fun bindHeaderDetails() {
        binding.pageHeaderFraudActionDecision.apply {
            pageHeaderText = decision?.fraudAlertSubject
            pageSubheaderText = decision?.fraudAlertContent
        }
        // Inactive or expired alerts show only the header text, so the parameter tile is hidden.
        binding.tileAccountDetails.visibility= View.GONE
    }

    private fun setupReceivers() {
        showLoadingDialog()
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, "FraudActionDecisionRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("FraudActionDecisionRequest")
            // Success needs a non-null response whose status reports success; otherwise nothing
            // happens here and the progress dialog stays open until the user cancels it.
            val success = response?.status?.isSuccess == true

            if (success) {
                // Null data stays null and leads to the error dialog; data of another type makes
                // this cast throw.
                decision = response?.data as FraudActionDecisionResponse?
                applyDecisionState()
                dismissLoadingDialog()
            }
        }
    }

    private fun populateTiles() {
        binding.pageHeaderFraudActionDecision.pageHeaderText = decision?.fraudAlertSubject
        binding.tileAccountDetails.apply {
            decision?.notificationParameters?.forEach { details ->
                addChildRow(createTileRow(details))
            }
        }
    }

    private fun createTileRow(details: FraudNotificationParameters): CampfireTileLabelRow =
        CampfireTileLabelRow(requireContext()).apply {
            // The fields cross over: the parameter's label becomes the row's title and its title
            // becomes the row's label, and null fields leave the row's own values.
            details.label?.let { title = it }
            details.title?.let { label = it }
            details.content?.let { content = it }
        }

    private fun createActionView(action: FraudActions): View =
        when (action.actionCategory) {
            // Only CALL actions get the primary style; every other category becomes a secondary
            // button with a confirmation step.
            ActionCategory.CALL -> createPrimaryButton(action)
            else -> createSecondaryButton(action)
        }

    private fun createPrimaryButton(action: FraudActions): View =
        CampfireButtonPrimaryLarge(requireContext()).apply {
            setText(action.actionName)
            ViewUtils.setMargins(
                this,
                R.dimen.campfire_spacing_1x,
                R.dimen.campfire_spacing_2x,
                R.dimen.campfire_spacing_1x,
                R.dimen.campfire_spacing_0x)

            ViewUtils.setClickAction(this) {
                // This check always passes, because createActionView sends only CALL actions here.
                if (action.actionCategory == ActionCategory.CALL) {
                    showCallUsSheet()
                }
            }
        }

    private fun showCallUsSheet() {
        // When the fragment has no activity, the sheet is not shown.
        activity?.supportFragmentManager?.let { fragmentManager ->
            CallUsModalBottomSheet().apply {
                australiaAction = {
                    SystemHelper(context).confirmCall(getString(R.string.fad_fraud_number))
                }
                overseasAction = {
                    SystemHelper(context).confirmCall(getString(R.string.contactus_international_callers_number))
                }
            }.show(fragmentManager, "FraudActionDecisionFragment")
        }
    }

    private fun createSecondaryButton(action: FraudActions): View =
        CampfireButtonSecondaryLarge(requireContext()).apply {
            setText(action.actionName)
            ViewUtils.setMargins(
                this,
                R.dimen.campfire_spacing_1x,
                R.dimen.campfire_spacing_2x,
                R.dimen.campfire_spacing_1x,
                R.dimen.campfire_spacing_0x)

            ViewUtils.setClickAction(this) {
                // Without confirmation content the button does nothing when tapped.
                action.fraudConfirmation?.content?.let { message ->
                    CampfireDialogFragment(
                        title = action.fraudConfirmation?.subject,
                        contentText = message,
                        positiveText = action.fraudConfirmation?.fraudConfirmationActions?.actionName,
                        negativeText = getString(R.string.pp_go_back_btn_title),
                        positiveListener = { _, _ ->
                            registerProcessReceiver()
                            action.fraudConfirmation?.fraudConfirmationActions?.actionId?.let {
                                // The process receiver is registered just before this sends the
                                // request, so the response broadcast has a listener when it comes.
                                trackActionSelected(actionId = it)
                            }
                        }
                    ).apply {
                        // Not cancelable, so the user must either confirm or go back.
                        isCancelable = false
                    }.show(childFragmentManager, this::class.java.simpleName)
                }
            }
    }

    private fun registerProcessReceiver() {
        showLoadingDialog()
        // Each confirmation registers its own lifecycle-bound receiver for the process response.
        FragmentLifecycleAwareBroadcastReceiver(lifecycle, context, "ProcessFraudActionRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("ProcessFraudActionRequest")
            val success = response?.status?.isSuccess == true

            if (success) {
                (response?.data as ProcessActionsResponse?)?.let {
                    navigateToProcessAction(it)
                }
            }
            // Unlike the decision receiver, this dismisses the progress dialog on failure too.
            dismissLoadingDialog()
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }
    }

    private fun showLoadingDialog() {
        context?.let { ctx ->
            if (loadingDialog == null) {
                val dialog = ReceiverProgressDialogBuilder(ctx).apply {
                    // Both the decision step and the process step use this same action name on the
                    // dialog.
                    addAction(getString(R.string.fad_processing_request), "FraudActionDecisionRequest")
                    setCancelableFlag(true)
                    // Cancelling the progress dialog finishes the whole activity rather than just
                    // closing the dialog.
                    setOnCancelListener { _ -> activity?.finish() }
                    create()
                    show()
                }
                loadingDialog = dialog
            }
        }
    }

    private fun navigateToProcessAction(payload: ProcessActionsResponse) {
        BaseNavigator.obtainFromFragment(this, Bundle().apply {
            // The next screen receives the process response under the key "processFraudAction".
            putParcelable("processFraudAction", payload)
        }).navigateToProcessFraudDecision()
    }

    private fun trackActionSelected(actionId: Int) {
        context?.let { ctx ->
            val params = ProcessFraudActionRequest(
                deviceId = UserContext.getInstance().uniqueDeviceId,
                fraudAuditId = fraudAuditId?.toLongOrNull() ?: return,
                fraudWarningId = fraudWarningId?.toLongOrNull() ?: return,
                userResponseStatusCode = actionId)

            // Sent with the same tag as the initial decision request.
            RequestDispatcher.forTag("FraudActionDecisionFragment")
                .send(ctx, params)
        }
    }

    private fun sendInitialEvent() {
        context?.let { ctx ->
            (getExtras() as? Map<*, *>)?.let { extras ->
                fraudAuditId = extras["fraudAuditId"].toString()
                fraudWarningId = extras["fraudWarningId"].toString()

                FraudActionDecisionRequest(
                    fraudAuditId = fraudAuditId?.toLongOrNull() ?: return,
                    fraudWarningId = fraudWarningId?.toLongOrNull() ?: return
                ).let {
                    RequestDispatcher.forTag("FraudActionDecisionFragment")
                        .send(ctx, it)
                }
            }
        }
    }

    private fun showErrorDialog() {
        // Pressing OK finishes the activity, so an unusable decision ends the flow.
        SystemHelper(context).showDialog(
            getString(R.string.generic_message_oops),
            getString(R.string.home_loan_onboarding_setup_application_heading_error),
            getString(R.string.generic_button_ok),
            DialogInterface.OnClickListener { _, _ -> activity?.finish() },
            null, null)
    }

    private fun closeToolbar() {
        // Result code 1001 is set before finish so the calling screen receives it.
        activity?.setResult(1001)
        activity?.finish()
    }

    companion object
}
