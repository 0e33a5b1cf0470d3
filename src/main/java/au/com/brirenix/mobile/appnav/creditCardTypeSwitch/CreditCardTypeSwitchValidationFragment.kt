/*
 * Fetches the card switch status for the account GUID passed in the arguments, shows a
 * non-cancelable progress dialog while the request runs, then shows one error message (or nothing)
 * based on the returned flags. onCreate registers a lifecycle-aware receiver for the
 * "cardSwitchStatusRequest" action. onViewCreated restores the in-flight flag and dispatches the
 * request unless one is already pending. A successful response stores the payload, clears the
 * flag, copies the payload into the arguments and calls renderStatus. requestInProgress and the
 * companion's requestDispatchedInProcess together decide whether a recreated fragment sends the
 * request again.
 */
package au.com.brirenix.mobile.appnav.creditCardTypeSwitch

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.receivers.NoOpActivityReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import app.binding.CreditCardTypeSwitchValidationBinding
import app.ui.ReceiverProgressDialogBuilder
import model.CardSwitchStatus
import app.activity.BaseNavigator
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.FinishActivityHandler
import app.base.NetworkRequestParams
import app.base.RequestDispatcher
import app.request.CardSwitchStatusRequest
import app.util.SystemHelper
import app.ui.ext.ViewUtils

class CreditCardTypeSwitchValidationFragment : BaseFragment() {

    /**
     * The callback is enabled from creation, so back finishes the host activity rather than
     * popping fragments. It is added with viewLifecycleOwner in onViewCreated, so it is removed
     * along with the view.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity?.finish()
        }
    }

    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Set in showLoadingDialog and cleared only by a successful response. It is saved in
     * onSaveInstanceState so that a recreated fragment can skip a second dispatch.
     */
    private var requestInProgress: Boolean = false
    /**
     * Stays null until a successful response arrives. Every check in renderStatus uses safe calls,
     * so a null status makes each comparison false and ends in showNoError.
     */
    private var cardSwitchStatus: CardSwitchStatus? = null
    private var binding: CreditCardTypeSwitchValidationBinding? = null

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return FinishActivityHandler(activity)
    }

    override fun createStepUpBroadcastReceiver(
        activity: Activity,
        params: NetworkRequestParams<*>?
    ): RollingKeyStepUpReceiver {
        // Uses the base class's stepUpBroadcastReceiver when it is set, and otherwise falls back
        // to a NoOpActivityReceiver for the activity.
        return stepUpBroadcastReceiver ?: NoOpActivityReceiver(activity)
    }

    private fun loadCardSwitchStatus() {
        // Called before the dispatch so requestInProgress is already true when the request goes
        // out. The request carries the GUID read from the arguments, which is null if the argument
        // is absent.
        showLoadingDialog()

        context?.let {
            RequestDispatcher
                .dispatcherFor(CreditCardTypeSwitchValidationFragment::class.simpleName)
                .dispatch(it, CardSwitchStatusRequest(arguments?.getString(ACCOUNT_GUID)))
            // Records that a request was sent in this process; restoreState trusts a saved
            // in-flight flag only when this is true.
            requestDispatchedInProcess = true
        }
    }

    private fun renderStatus() {
        // Only values equal to true are counted, so null flags count as unset. For example, a
        // pending transfer plus a card hold gives a count of 2, which is more than 1, so the
        // combined layout is shown.
        val hasUnexpectedError = listOf(
            cardSwitchStatus?.hasTransferPending(),
            cardSwitchStatus?.hasTransferredToday(),
            cardSwitchStatus?.hasCardHold(),
            cardSwitchStatus?.isStaffCard()
        ).count { it == true } > 1

        // Branch order sets priority: outages first, then the multiple-flag case, then the single
        // flags in a fixed order. For example, B2K unavailable plus a staff card shows only the
        // B2K message.
        when {
            cardSwitchStatus?.isB2kAvailable() == false -> showB2kDownError()
            cardSwitchStatus?.isAchAvailable() == false -> showAchError()
            hasUnexpectedError -> showMultipleErrors()
            cardSwitchStatus?.hasTransferPending() == true -> showTransferPendingError()
            cardSwitchStatus?.hasTransferredToday() == true -> showHasTransferredTodayError()
            cardSwitchStatus?.hasCardHold() == true -> showCardHoldError()
            cardSwitchStatus?.isStaffCard() == true -> showStaffCardError()
            else -> showNoError()
        }

        // Click actions are attached to all three buttons whatever the outcome; the show methods
        // only change which button is visible.
        binding?.creditCardTypeSwitchButtonOkGotIt?.let { button ->
            ViewUtils.setClickAction(button) {
                activity?.finish()
            }
        }

        binding?.creditCardTypeSwitchButtonMessageUs?.let { button ->
            ViewUtils.setClickAction(button) {
                context?.let {
                    BaseNavigator.obtain(it).navigateHome()
                }
            }
        }

        binding?.creditCardTypeSwitchButtonEmailColleagueBanking?.let { button ->
            ViewUtils.setClickAction(button) {
                showLeaveAppDialog()
            }
        }
    }

    private fun showLeaveAppDialog() {
        val title = getString(au.com.brirenix.mobile.R.string.generic_heads_up_alert_text)
        val message = getString(au.com.brirenix.mobile.R.string.generic_heads_up_alert_message)
        val confirmText = getString(au.com.brirenix.mobile.R.string.generic_leave_the_app)
        val dismissText = getString(au.com.brirenix.mobile.R.string.generic_go_back)

        // Confirming sends an email through SystemHelper and then finishes the activity;
        // dismissing only closes the dialog. The dialog is tagged with this class's simple name in
        // the child fragment manager.
        CampfireDialogFragment(
            title,
            message,
            confirmText,
            dismissText,
            { _, _ ->
                SystemHelper(context).sendEmail("staff.support@mail.example")
                activity?.finish()
            },
            { dialog, _ ->
                dialog.dismiss()
            }
        ).show(
            childFragmentManager,
            CreditCardTypeSwitchValidationFragment::class.java.simpleName
        )
    }
    private fun showCardHoldError() {
        // Each single-error method follows the same pattern: set the header's subheader text,
        // reveal exactly one button, then reveal the error layout through showErrorFooter.
        binding?.creditCardTypeSwitchPreValidationErrorHeader?.modalSubheaderText = 
            getString(au.com.brirenix.mobile.R.string.credit_card_type_switch_pre_validation_card_hold_error_message)
        
        binding?.creditCardTypeSwitchButtonMessageUs?.visibility = View.VISIBLE
        showErrorFooter()
    }

    private fun showStaffCardError() {
        binding?.creditCardTypeSwitchPreValidationErrorHeader?.modalSubheaderText = 
            getString(au.com.brirenix.mobile.R.string.credit_card_type_switch_pre_validation_staff_card_error_message)
        
        binding?.creditCardTypeSwitchButtonEmailColleagueBanking?.visibility = View.VISIBLE
        showErrorFooter()
    }

    private fun showB2kDownError() {
        binding?.creditCardTypeSwitchPreValidationErrorHeader?.modalSubheaderText = 
            getString(au.com.brirenix.mobile.R.string.credit_card_type_switch_pre_validation_b2k_down_error_message)
        
        binding?.creditCardTypeSwitchButtonOkGotIt?.visibility = View.VISIBLE
        showErrorFooter()
    }

    private fun showAchError() {
        binding?.creditCardTypeSwitchPreValidationErrorHeader?.modalSubheaderText = 
            getString(au.com.brirenix.mobile.R.string.credit_card_type_switch_pre_validation_ach_error_message)
        
        binding?.creditCardTypeSwitchButtonOkGotIt?.visibility = View.VISIBLE
        showErrorFooter()
    }

    private fun showTransferPendingError() {
        binding?.creditCardTypeSwitchPreValidationErrorHeader?.modalSubheaderText = 
            getString(au.com.brirenix.mobile.R.string.credit_card_type_switch_pre_validation_transfer_pending_error_message)
        
        binding?.creditCardTypeSwitchButtonOkGotIt?.visibility = View.VISIBLE
        showErrorFooter()
    }

    private fun showHasTransferredTodayError() {
        binding?.creditCardTypeSwitchPreValidationErrorHeader?.modalSubheaderText = 
            getString(au.com.brirenix.mobile.R.string.credit_card_type_switch_pre_validation_has_transferred_today_error_message)
        
        binding?.creditCardTypeSwitchButtonOkGotIt?.visibility = View.VISIBLE
        showErrorFooter()
    }

    private fun showMultipleErrors() {
        // Unlike the single-error cases, this reveals a separate layout and leaves the header
        // subheader text untouched.
        binding?.creditCardTypeSwitchPreValidationMultipleErrorLayout?.visibility = View.VISIBLE
        binding?.creditCardTypeSwitchButtonMessageUs?.visibility = View.VISIBLE
        showErrorFooter()
    }

    private fun showNoError() {
        // Nothing to show when no error is present
    }

    private fun registerReceivers() {
        // Registered in onCreate, so the receiver can outlive the view; while binding is null, the
        // UI updates are skipped by safe calls but the state is still stored. Its action string
        // matches the one given to the progress dialog in showLoadingDialog. Responses that are
        // not successful leave every field unchanged.
        FragmentLifecycleAwareBroadcastReceiver(
            lifecycle,
            context,
            "cardSwitchStatusRequest"
        ) { _, intent ->
            val apiResponse =
                intent?.getParcelableExtra<ApiResponse<*>>("cardSwitchStatusRequest")

            val isSuccess = apiResponse?.status?.isSuccess() == true

            if (isSuccess) {
                // The payload is cast to CardSwitchStatus?; a non-null payload of any other type
                // throws ClassCastException here.
                cardSwitchStatus = apiResponse?.getPayload() as CardSwitchStatus?
                requestInProgress = false
                // Keeps the received status in the fragment's arguments under
                // BUNDLE_CARD_SWITCH_STATUS_DETAILS.
                arguments?.putParcelable(BUNDLE_CARD_SWITCH_STATUS_DETAILS, cardSwitchStatus)
                renderStatus()
            }
        }
    }

    private fun showLoadingDialog() {
        requestInProgress = true

        // Dismisses any earlier dialog first so that repeated loads never stack two dialogs.
        progressDialog?.dismiss()

        context?.let {
            val progressDialog =
                ReceiverProgressDialogBuilder(it)
            progressDialog.addAction(
                getString(au.com.brirenix.mobile.R.string.generic_message_loading),
                "cardSwitchStatusRequest"
            )
            progressDialog.setCancelableFlag(false)
            progressDialog.create()
            progressDialog.show()
            this.progressDialog = progressDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceivers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CreditCardTypeSwitchValidationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding turns later view updates from the receiver or click lambdas into
        // no-ops.
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // The dialog is dropped on pause and is not shown again on resume; only another call to
        // loadCardSwitchStatus creates a new one.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_CARD_SWITCH_STATUS_INTERNET_CALL_IN_FLIGHT, requestInProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back press closes the activity
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressCallback)

        // Must run before the check below, because it is the step that decides whether a pending
        // request from before recreation still counts.
        restoreState(savedInstanceState)

        if (!requestInProgress) {
            loadCardSwitchStatus()
        }
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // Example: after a configuration change in the same process, true && true keeps the
            // flag set, so no second request is sent. After the process is recreated,
            // requestDispatchedInProcess is false, so the flag becomes false and the request is
            // dispatched again.
            requestInProgress = requestDispatchedInProcess && savedInstanceState.getBoolean(
                BUNDLE_CARD_SWITCH_STATUS_INTERNET_CALL_IN_FLIGHT, false
            )
        }
    }

    private fun showErrorFooter() {
        // Shared by every error method; showNoError never calls it, so the error layout stays in
        // whatever visibility the layout file defines.
        binding?.creditCardTypeSwitchPreValidationLayout?.visibility = View.VISIBLE
    }

    companion object {
        private const val ACCOUNT_GUID = "accountGuid"
        private const val BUNDLE_CARD_SWITCH_STATUS_DETAILS = "BUNDLE_CARD_SWITCH_STATUS_DETAILS"
        private const val BUNDLE_CARD_SWITCH_STATUS_INTERNET_CALL_IN_FLIGHT = "CardSwitchStatusRequestInProgress"

        // Reset when the process is recreated, so a saved in-flight flag from a previous process is ignored.
        private var requestDispatchedInProcess = false
    }
}
