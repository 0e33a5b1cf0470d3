/*
 * Shows the actions for one mandate payment, read from the navigation arguments when the view is
 * created. The arguments must be read before the rows are bound, because the binding step picks
 * between resume and pause from the mandate's category. The change-account, cancel and pause
 * actions each pass a security-upgrade check and then open an amendment activity with the mandate
 * as an extra. Resume shows a confirmation dialog, then a non-cancelable loading dialog, and sends
 * a resume request. A broadcast receiver tied to the view lifecycle waits for the response and
 * opens the done screen on success.
 */
package evrarix

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import accounts.UserContext
import app.base.ErrorDialogReceiver
import app.base.MandateErrorHandler
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.mandate.MandatePaymentResumeRequest
import transfer.MandateActionCategory
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.getFragmentPadding
import app.ui.ext.applyPadding
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.UpgradeSecurityInformationActivity
import au.com.brirenix.mobile.activity.mandatePayment.MandateAmendmentActivity
import au.com.brirenix.mobile.activity.mandatePayment.MandateAmendmentChangeLinkedAccountActivity
import au.com.brirenix.mobile.activity.mandatePayment.MandateAmendmentDoneActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment

/**
 * Fragment for displaying mandate details
 */
class EvraRixTabFragment : AppNavFragment() {

    /**
     * This field stays null if the fragment has no arguments. Every intent below then carries a
     * null mandate, and the pause row shows the pause option.
     */
    private var mandatePayment: MandatePayment? = null
    /**
     * The dialog is kept in a field so onDestroy can dismiss it if the fragment goes away while a
     * request is still loading.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mandate_payment_settings_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val scrollView = view.findViewById<ScrollView>(R.id.fragmentEvraRixTabScrollView)
        scrollView.applyPadding(getFragmentPadding())
        arguments?.let { mandatePayment = MandatePaymentManagementFragmentArgs.fromBundle(it).mandatePayment }
        // Tied to the view lifecycle. The action string is also the extra key the response is
        // read from below.
        registerResumeReceiver()
        bindRowClicks()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing the dialog here stops it from outliving the fragment.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun registerResumeReceiver() {
        LifecycleAwareBroadcastReceiver(
            viewLifecycleOwner.lifecycle,
            context,
            "MandatePaymentResumeRequest"
        ) { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("MandatePaymentResumeRequest")
            // The receiver ignores its first lambda parameter and reads the response from the
            // intent extra.
            val dto = response?.response

            // Only a successful response acts. A missing response, a missing body or a failure
            // leaves the screen unchanged.
            if (response != null && dto != null && dto.isSuccess) {
                openResumeDone()
            }
        }
    }

    private fun resumeMandate() {
        // A missing mandate or mandate GUID falls back to an empty string instead of skipping the
        // request.
        val request = MandatePaymentResumeRequest(mandatePayment?.mandateGuid ?: "")
        // With no context, no dialog is shown and no request is sent.
        context?.let { context ->
            loadingDialog = ReceiverProgressDialogBuilder(context).apply {
                // The loading action is registered under the request's deliverable identifier.
                addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
                setCancelableFlag(false)
                create()
                show()
            }
            // The request is sent only after the dialog is showing.
            RequestDispatcher.forTag("MandatePaymentSettingsTabFragment").send(context,
                request)
        }
    }

    /**
     * Hook up click listeners for cancelling, pausing and changing linked account for mandate
     */
    private fun bindRowClicks() {
        val changeLinkedAccountRow =
            view?.findViewById<CampfireTileRow>(R.id.rowMandateChangeLinkedAccount)
        changeLinkedAccountRow?.setOnClickListener(DebouncedClickListener {
            openLinkedAccountChange()
        })

        val cancelPaymentRow =
            view?.findViewById<CampfireTileRow>(R.id.rowMandateCancelPaymentAgreement)
        cancelPaymentRow?.setOnClickListener(DebouncedClickListener {
            openMandateCancel()
        })

        val pausePaymentRow =
            view?.findViewById<CampfireTileRow>(R.id.rowMandatePausePaymentAgreement)
        // The category is read once, while the rows are being bound. The row's title and action
        // are not updated afterwards.
        if (mandatePayment?.mandateActionCategory == MandateActionCategory.PAUSED) {
            pausePaymentRow?.title = getString(R.string.mandate_settings_resume_title)
            pausePaymentRow?.setOnClickListener(DebouncedClickListener {
                showResumeDialog()
            })
        } else {
            pausePaymentRow?.title = getString(R.string.mandate_settings_pause_title)
            pausePaymentRow?.setOnClickListener(DebouncedClickListener {
                openMandateSuspend()
            })
        }
    }

    private fun showResumeDialog() {
        if (checkSecurityUpgrade()) {
            // Only the positive button acts, and it sends the resume request through
            // resumeMandate.
            SystemHelper(this.context).showDialog(
                getString(
                    R.string.mandate_settings_resume_dialog_title,
                    mandatePayment?.creditorName
                ),

                getString(R.string.mandate_settings_resume_dialog_message),
                getString(R.string.generic_message_notext),
                null,
                getString(R.string.mandate_settings_resume_dialog_positive_text),
                DialogInterface.OnClickListener { dialog, which ->
                    resumeMandate()
                })
        }
    }

    /**
     * Open interstitial pages for cancelling mandate
     */
    private fun openMandateCancel() {
        if (checkSecurityUpgrade()) {
            startActivity(
                Intent(context, MandateAmendmentActivity::class.java).apply {
                    // The second extra tells the shared MandateAmendmentActivity which flow to
                    // run. This method passes CANCEL, and the suspend flow passes SUSPEND.
                    putExtra("dumbbell", mandatePayment)
                    putExtra("medicineBall", "CANCEL")
                }
            )
        }
    }

    /**
     * Open interstitial pages for pausing mandate
     */
    private fun openMandateSuspend() {
        if (checkSecurityUpgrade()) {
            startActivity(
                Intent(context, MandateAmendmentActivity::class.java).apply {
                    putExtra("dumbbell", mandatePayment)
                    putExtra("medicineBall", "SUSPEND")
                }
            )
        }
    }

    private fun openResumeDone() {
        // This method runs no security check, because it is reached only after a successful resume
        // that already passed the check in showResumeDialog.
        startActivity(
            Intent(context, MandateAmendmentDoneActivity::class.java).apply {
                putExtra("dumbbell", mandatePayment)
                putExtra("medicineBall", "RESUME")
            }
        )
    }

    /**
     * Validate that user has security upgrade if not it will open security interstitial
     */
    private fun checkSecurityUpgrade(): Boolean {
        // If the check fails, this method opens the upgrade screen and returns false, so the
        // caller does not start its own action.
        if (!UserContext.getInstance().hasMatchingServiceType()) {
            startActivity(Intent(context, UpgradeSecurityInformationActivity::class.java))
            return false
        }
        return true
    }

    /**
     * Open interstitial pages for changing mandate account
     */
    private fun openLinkedAccountChange() {
        if (checkSecurityUpgrade()) {
            startActivity(
                Intent(context, MandateAmendmentChangeLinkedAccountActivity::class.java).apply {
                    // Unlike the cancel and suspend flows, this intent carries only the mandate,
                    // with no mode extra.
                    putExtra("dumbbell", mandatePayment)
                }
            )
        }
    }

    /**
     * AppNavFragment methods
     */

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // An existing serviceErrorBroadcastReceiver is returned if one is set. Otherwise a new
        // MandateErrorHandler is created for the given activity.
        return serviceErrorBroadcastReceiver ?: MandateErrorHandler(activity)
    }

    companion object

}
