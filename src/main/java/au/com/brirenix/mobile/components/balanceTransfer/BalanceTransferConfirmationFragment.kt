/*
 * Shows the confirmation step of a balance transfer and submits it to the server. The
 * PaymentDetails in the arguments under "BUNDLE_BALANCE_TRANSFER" are handed to a child details
 * fragment, and the confirm button sends a submit request through RequestDispatcher while a
 * progress dialog is shown. A lifecycle-aware broadcast receiver set up in onCreate waits for the
 * response; on success it copies the transaction date into the transfer and navigates on with it.
 * Failed responses go to ServiceErrorReceiver, whose dialog either goes back or restarts the step
 * up. The submitting flag links the send, the response and onResume so the dialog comes back after
 * a pause.
 */
package au.com.brirenix.mobile.components.balanceTransfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.CampfireDialogFragment
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import accounts.SimpleNamed
import accounts.UserContext
import app.nav.FinishActivityAction
import analytics.AnalyticsTracker
import app.binding.BalanceTransferConfirmationBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.createParcelableBundle
import app.ui.ext.setClickAction
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import payments.PaymentDetails
import app.request.BalanceTransferSubmitRequest
import app.response.TransactionResponse
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.util.ModalHeader

class BalanceTransferConfirmationFragment : AppNavFragment(), SimpleNamed {

    //-----------------------------------------------------------------------------------------------------------------------------
    // Member variables

    private lateinit var binding: BalanceTransferConfirmationBinding

    /** The payment details. */
    private var transfer: PaymentDetails? = null

    /** The request in progress dialog. */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    /** Flag indicating if we are waiting on a server response. */
    private var submitting = false

    //-----------------------------------------------------------------------------------------------------------------------------
    // Fragment lifecycle
    //-----------------------------------------------------------------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstance: Bundle?): View {
        binding = BalanceTransferConfirmationBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        // onCreate runs once per fragment instance while onViewCreated may run again, so the
        // response receiver is set up once here rather than with each view.
        setupReceivers()
    }

    override fun onResume() {
        super.onResume()
        // submitting is set after a send and cleared only when the response broadcast arrives, so
        // a true value here means the reply is still pending and the dialog is shown again.
        if (submitting) {
            // We got paused, while waiting for a response
            showProgressDialog(getString(R.string.balance_transfer_confirmation_submitting))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        transfer = null
        // Dismissing here keeps an open progress dialog from staying on screen after the fragment
        // is gone.
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun onViewCreated(view: View, savedInstance: Bundle?) {
        super.onViewCreated(view, savedInstance)

        AnalyticsTracker.getInstance().trackPage(getString(R.string.site_cat_balance_transfer_confirmation))

        setupToolbarTitle()
        showDetailsFragment()

        // This button is the only caller of submitTransfer.
        binding.completeBalanceTransferConfirmationButton.setClickAction {
            submitTransfer()
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------------
    // Implementation
    //-----------------------------------------------------------------------------------------------------------------------------

    private fun showProgressDialog(text: String) {
        // Create and show our dialog, closing any earlier one first
        progressDialog?.dismiss()
        // Without a context, as when detached, no new dialog is built.
        context?.let {
            val dialog = ReceiverProgressDialogBuilder(it)
            // The action string is the same one the response receiver and both response extras
            // use.
            dialog.addAction(text, "au.com.brirenix.mobile.balancetransfersubmitrequest")
            // The dialog is made not cancelable, so the user stays on it until the response clears
            // submitting.
            dialog.setCancelableFlag(false)
            dialog.create()
            dialog.show()
            progressDialog = dialog
        }
    }

    private fun showDetailsFragment() {
        // Get the balance transfer payment details to pass through
        arguments?.let {
            // If the arguments carry no transfer it stays null, and submitTransfer then sends
            // nothing.
            transfer = it.getParcelable("BUNDLE_BALANCE_TRANSFER")
        }

        // Show the details fragment
        val fragment = BalanceTransferDetailsFragment()
        // BalanceTransferDetailsFragment reads the transfer back under this same key in its
        // onViewCreated.
        fragment.arguments = createParcelableBundle("BUNDLE_BALANCE_TRANSFER", transfer)
        // replace, rather than add, keeps a single details child in the container when the view is
        // built again.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.balanceTransferDetailsFragmentContainer, fragment)
            .commit()
    }

    private fun setupToolbarTitle() {
        ModalHeader.getInstance(activity)
            .setTitle(getString(R.string.balance_transfer_activity_title))
    }

    /**
     * Displays an error dialogue and performs a predefined action when the user clicks "OK"
     */
    private fun showErrorDialog(message: String, causesSessionTerminate: Boolean) {
        // Allocate the dialog fragment
        val dialog = CampfireDialogFragment(
            getString(R.string.generic_message_oops),
            message,
            getString(R.string.generic_message_oktext),
            null,

            // Set up actions for the OK button
            { _, _ ->
                if (causesSessionTerminate) {
                    // Navigate back
                    activity?.let {
                        // A soft error (causesSessionTerminate true) sends the user back instead
                        // of restarting the step up.
                        it.onBackPressedDispatcher.onBackPressed()
                    }
                } else {
                    // Restart the step up
                    restartStepUp()
                }
            },
            null)

        dialog.show(childFragmentManager, simpleName)
    }

    private fun restartStepUp() {
        // Invalidate the balances
        UserContext.getInstance().clearBalancesRefreshed()

        // Finish the activity through the step up handler
        activity?.let {
            // stepUpHandler is the ActivityFinisher stored in the arguments under "Ranch", or a
            // FinishActivityAction when that entry is missing or another type.
            ActivityFinisher.finish(stepUpHandler, it)
        }
    }

    /** The handler passed in the arguments, or a default one that finishes the activity */
    private val stepUpHandler: ActivityFinisher<*>
        get() = arguments?.getSerializable("Ranch") as? ActivityFinisher<*> ?: FinishActivityAction()

    /** Sends a request to start a balance transfer */
    private fun submitTransfer() {
        // A null account GUID or promo code is sent as an empty string; with no transfer, no
        // request, dialog or submitting flag is set.
        transfer?.let {
            // Submit the request
            val request =
                BalanceTransferSubmitRequest(
                    it.offer.account?.accountGUID.orEmpty(),
                    it.otherBankCardNumber, it.offer.promoCode.orEmpty(),
                    it.amount
                )

            // Show progress dialog
            showProgressDialog(getString(R.string.balance_transfer_confirmation_submitting))
            context?.let {
                RequestDispatcher.get(simpleName).send(it, request)
            }

            // Cleared again in the receiver from setupReceivers when the response broadcast
            // arrives.
            submitting = true
        }
    }

    /** Setup broadcast receivers */
    private fun setupReceivers() {
        // The receiver follows the fragment's lifecycle and only handles broadcasts with the
        // submit request's action string.
        @Suppress("DEPRECATION") FragmentLifecycleAwareBroadcastReceiver(lifecycle,
            context,
            "au.com.brirenix.mobile.balancetransfersubmitrequest") { _, intent ->
            submitting = false

            // See what happened
            var success = false
            // The response travels as an extra keyed by the same action string.
            val apiResponse = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.balancetransfersubmitrequest")
            apiResponse?.result?.let {
                // success stays false when the extra or its result is missing; failures are left
                // to ServiceErrorReceiver, which reads the same extra.
                success = it.isSuccess
            }
            if (success) {
                // Update the transfer with the date from the response
                transfer?.let {
                    // The response data is cast to TransactionResponse; null data sets the date to
                    // null, which keeps the date row hidden in the details fragment.
                    it.date = (apiResponse?.data as TransactionResponse?)?.transactionDate
                }

                // Navigate on with the updated transfer
                BaseNavigator.getOrCreateForFragment(this, createParcelableBundle("BUNDLE_BALANCE_TRANSFER", transfer))
                    .navigate()
            }
        }
    }

    //-----------------------------------------------------------------------------------------------------------------------------
    // Inner classes
    //-----------------------------------------------------------------------------------------------------------------------------

    class ServiceErrorReceiver(activity: Activity,
                               private val fragment: BalanceTransferConfirmationFragment) : ErrorDialogReceiver(activity) {

        override fun onReceive(context: Context, intent: Intent?) {
            val resp = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.balancetransfersubmitrequest")
            val result = resp?.result

            // Responses without a result, or needing a step up, show no dialog here.
            if (null != resp && null != result && !result.isStepUpRequired) {
                // Display a dialog
                if (!result.isSuccess) {
                    val message = resp.result.message
                    val transferResponse = resp.data as TransactionResponse?
                    val severe = transferResponse?.softError ?: false
                    // severe comes from softError, with a missing response body counting as false,
                    // so only an explicit soft error makes OK go back.
                    fragment.showErrorDialog(message, severe)
                }
            }
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Returned to AppNavFragment so service errors for this screen come to the receiver above,
        // which calls back into this fragment.
        return ServiceErrorReceiver(activity, this)
    }

    override fun onReturnFromFailedStepUp() {
        // A step up has failed
        restartStepUp()
    }
}
