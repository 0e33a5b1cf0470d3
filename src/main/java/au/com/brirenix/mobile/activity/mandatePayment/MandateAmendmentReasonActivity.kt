/*
 * Lets the user pick a reason for cancelling, pausing (suspend) or declining a mandate payment,
 * then sends the matching request and moves on to a result screen when it succeeds. onCreate reads
 * the payment and action type from the intent, sets the title, header and button label, registers
 * four response receivers, and only then asks the server for reason codes. The reason-codes
 * response fills the list. Tapping a reason enables the proceed button, which opens a confirmation
 * dialog, and confirming sends the request through sendActionRequest. The receiver matching that
 * request navigates on success. mandateActionType, read once, drives every branch, and each
 * request replaces the shared progress dialog.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.modalheader.CampfireModalHeader
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandateActionReason
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import com.google.android.material.button.MaterialButton
import mandate.payments.MandateActionReasons
import app.request.BankRequest
import app.ui.ReceiverProgressDialogBuilder
import app.adapters.MandateReasonAdapter
import app.mandate.MandateActionReasonCodesRequest
import app.mandate.MandatePaymentCancelRequest
import app.mandate.MandatePaymentDeclineRequest
import app.mandate.MandatePaymentSuspendRequest
import app.util.SystemHelper
import transfer.MandateActionType
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.MandateErrorHandler

class MandateAmendmentReasonActivity : BaseActivity() {

    companion object

    /**
     * Read from the "medicineBall" extra in onCreate and never changed afterwards. Every when in
     * this class branches on it.
     */
    private lateinit var mandateActionType: MandateActionType
    /**
     * Assigned in onCreate. It stays without a click listener until showConfirmDialog attaches one
     * for the chosen reason.
     */
    private lateinit var btnProceedToAmendWithReason: MaterialButton
    private lateinit var layoutManager: RecyclerView.LayoutManager
    /**
     * Holds the most recently shown progress dialog. Each request builds a new one and overwrites
     * this reference, and onDestroy dismisses whatever is held.
     */
    private var dialog: ReceiverProgressDialogBuilder? = null
    /**
     * Stays null until a successful reason-codes response reaches showReasonList, so calls on it
     * use safe calls.
     */
    private var reasonList: RecyclerView? = null

    /**
     * Null when the "dumbbell" extra is absent. In that case the GUIDs sent later become empty
     * strings.
     */
    private var mandatePayment: MandatePayment? = null
    private var reasonAdapter: MandateReasonAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandate_amendment_reason)

        mandatePayment = intent?.getParcelableExtra("dumbbell")
        // This must run before configureTitleAndHeader, because that method reads the lateinit
        // type and would throw if it were unset.
        mandateActionType = MandateActionType.fromName(intent?.getStringExtra("medicineBall"))
        configureTitleAndHeader()
        btnProceedToAmendWithReason = findViewById(R.id.btnProceedToAmendWithReason)

        // CREATE and AMEND share the decline label. Any other action type leaves the button with
        // empty text.
        btnProceedToAmendWithReason.setText(when(mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_amendment_reason_proceed_to_cancel_button)
            MandateActionType.SUSPEND -> getString(R.string.mandate_amendment_reason_proceed_to_pause_button)
            MandateActionType.CREATE -> getString(R.string.mandate_amendment_reason_proceed_to_decline_button)
            MandateActionType.AMEND -> getString(R.string.mandate_amendment_reason_proceed_to_decline_button)
            else -> ""
        })
        // Receivers are registered before the reason-code request goes out, so a listener is
        // already in place when its response is broadcast.
        registerReceivers()
        requestReasonCodes()
    }

    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        dialog = null
    }

    // Falls back to the mandate-specific handler when no receiver has been set.
    override fun provideErrorDialogReceiver(): ErrorDialogReceiver {
        return errorDialogReceiver ?: MandateErrorHandler(this)
    }

    private fun sendActionRequest(reason: MandateActionReason) {

        // Null GUIDs or a null reason code are replaced with "", so a request is still built and
        // sent rather than failing here.
        val mandateGuid = mandatePayment?.mandateGuid ?: ""
        val actionGuid = mandatePayment?.actionGuid ?: ""
        val reasonCode = reason.reasonCode ?: ""

        when(mandateActionType) {
            MandateActionType.CANCEL -> sendRequest(MandatePaymentCancelRequest(mandateGuid, reasonCode))
            MandateActionType.SUSPEND -> sendRequest(MandatePaymentSuspendRequest(mandateGuid, reasonCode))
            // Both CREATE and AMEND are declines and also carry actionGuid. Any other type sends
            // nothing and shows no progress dialog.
            MandateActionType.CREATE, MandateActionType.AMEND -> sendRequest(MandatePaymentDeclineRequest(mandateGuid, actionGuid, reasonCode))
            else -> {}
        }
    }

    private fun requestReasonCodes() {
        val request = MandateActionReasonCodesRequest(mandateActionType)
        // The dialog is tied to the request's deliverableIdentifier, has an empty message and
        // cannot be cancelled, so the user waits for the codes.
        dialog = ReceiverProgressDialogBuilder(this).apply {
            addAction("", request.deliverableIdentifier)
            setCancelableFlag(false)
            create()
            show()
        }

        RequestDispatcher.withTag("MandatePaymentListFragment").sendRequest(this, request)
    }

    private fun sendRequest(request: BankRequest) {
        // This works like the reason-code dialog but shows the generic loading text. It replaces
        // the reference to the earlier dialog.
        dialog = ReceiverProgressDialogBuilder(this).apply {
            addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
            setCancelableFlag(false)
            create()
            show()
        }

        RequestDispatcher.withTag("MandatePaymentListFragment").sendRequest(this, request)
    }

    private fun registerReceivers() {
        // Each receiver listens for the action named after its request and reads the ApiResponse
        // from the extra with that same key. It is bound to the activity lifecycle, and a failed
        // or missing response is simply ignored.
        LifecycleAwareBroadcastReceiver(lifecycle, this, "MandateActionReasonCodesRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("MandateActionReasonCodesRequest")
            if (response?.response?.isSuccess == true) {
                (response.data as MandateActionReasons?)?.reasons?.let { showReasonList(it) }
            }
        }

        LifecycleAwareBroadcastReceiver(lifecycle, this, "MandatePaymentDeclineRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("MandatePaymentDeclineRequest")
            if (response?.response?.isSuccess == true) {
                // A successful decline goes to the bilateral screen for AMEND and to the declined
                // screen for CREATE. Any other type stays here.
                if (mandateActionType == MandateActionType.AMEND) {
                    navigateToBilateral()
                } else if (mandateActionType == MandateActionType.CREATE) {
                    navigateToDeclined()
                }

            }
        }

        LifecycleAwareBroadcastReceiver(lifecycle, this, "MandatePaymentCancelRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("MandatePaymentCancelRequest")
            when {
                // Cancel and suspend share one success path to the done screen.
                response?.response?.isSuccess == true -> {
                    cancelAndFinish()
                }
                else -> {}
            }
        }

        LifecycleAwareBroadcastReceiver(lifecycle, this, "MandatePaymentSuspendRequest") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("MandatePaymentSuspendRequest")
            when {
                response?.response?.isSuccess == true -> {
                    cancelAndFinish()
                }
                else -> {}
            }
        }
    }

    /**
     * This starts the done screen with the same two extras this activity received. Despite the
     * name, it does not call finish().
     */
    private fun cancelAndFinish() {
        val intent = Intent(this, MandateAmendmentDoneActivity::class.java)
        intent.putExtra("dumbbell", mandatePayment)
        intent.putExtra("medicineBall", mandateActionType.name)
        startActivity(intent)
    }

    private fun navigateToDeclined() {
        val intent = Intent(this, MandateActionedActivity::class.java)
        intent.putExtra("dumbbell", mandatePayment)
        // Both decline paths pass the CUSTOMERDECLINED code under "barbell". Only the target
        // activity differs.
        intent.putExtra("barbell", MandateActionedActivity.ActionCode.CUSTOMERDECLINED.code)
        startActivity(intent)
    }

    private fun navigateToBilateral() {
        val intent = Intent(this, MandateBilateralActionedActivity::class.java)
        intent.putExtra("dumbbell", mandatePayment)
        intent.putExtra("barbell", MandateActionedActivity.ActionCode.CUSTOMERDECLINED.code)
        startActivity(intent)
    }

    private fun onReasonClicked(reason: MandateActionReason) {
        // The adapter is detached and reattached, the new selection is recorded, and then
        // notifyDataSetChanged makes the rows redraw with it.
        reasonList?.adapter = null
        reasonList?.adapter = reasonAdapter
        reasonAdapter?.setSelectedReason(reason)
        // This re-arms the proceed button with this reason, so tapping A and then B makes
        // confirmation send B's code.
        showConfirmDialog(reason)
        reasonAdapter?.notifyDataSetChanged()
    }

    private fun configureTitleAndHeader() {
        // Title and header follow the same type mapping as the button, and any other type gets
        // empty text.
        val title = when(mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_cancel_amendment_title)
            MandateActionType.SUSPEND -> getString(R.string.mandate_pause_amendment_title)
            MandateActionType.CREATE -> getString(R.string.mandate_decline_amendment_title)
            MandateActionType.AMEND -> getString(R.string.mandate_amend_amendment_title)
            else -> ""
        }
        setTitle(title)

        val headerText = when(mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_amendment_reason_cancel_header)
            MandateActionType.SUSPEND -> getString(R.string.mandate_amendment_reason_pause_header)
            MandateActionType.CREATE -> getString(R.string.mandate_amendment_reason_decline_header)
            MandateActionType.AMEND -> getString(R.string.mandate_amendment_reason_amend_header)
            else -> ""
        }
        val header: CampfireModalHeader = findViewById(R.id.mandateAmendmentReasonHeader)
        header.modalHeaderText = headerText
    }

    private fun showConfirmDialog(reason: MandateActionReason) {
        // The button becomes usable only once a reason has been picked. Each call replaces its
        // listener and the texts it captured.
        btnProceedToAmendWithReason.isEnabled = true
        val title = when(mandateActionType) {
            // Cancel and pause titles append the creditor name after the localized prefix, for
            // example the prefix text, a space, then the name.
            MandateActionType.CANCEL -> String.format("%s %s", getString(R.string.mandate_amendment_reason_cancel_dialog_title), mandatePayment?.creditorName)
            MandateActionType.SUSPEND -> String.format("%s %s", getString(R.string.mandate_amendment_reason_pause_dialog_title), mandatePayment?.creditorName)
            MandateActionType.CREATE -> getString(R.string.mandate_authorisation_dialog_title)
            MandateActionType.AMEND -> getString(R.string.mandate_authorisation_dialog_title)
            else -> ""
        }
        val message: String = when(mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_amendment_reason_cancel_dialog_message)
            MandateActionType.SUSPEND -> getString(R.string.mandate_amendment_reason_pause_dialog_message)
            // Only the CREATE message formats the creditor name into its string resource.
            MandateActionType.CREATE -> getString(R.string.mandate_amendment_reason_decline_dialog_message, mandatePayment?.creditorName)
            MandateActionType.AMEND -> getString(R.string.mandate_amendment_reason_amend_dialog_message)
            else -> ""
        }
        val confirmText: String = when(mandateActionType) {
            MandateActionType.CANCEL -> getString(R.string.mandate_amendment_reason_cancel_dialog_confirm)
            MandateActionType.SUSPEND -> getString(R.string.mandate_amendment_reason_pause_dialog_confirm)
            MandateActionType.CREATE -> getString(R.string.mandate_amendment_reason_decline_dialog_confirm)
            MandateActionType.AMEND -> getString(R.string.mandate_amendment_reason_amend_dialog_confirm)
            else -> ""
        }

        // Debouncing keeps a fast double tap from opening stacked dialogs. Only the confirm
        // callback sends the request, using the reason captured when this listener was set.
        btnProceedToAmendWithReason.setOnClickListener(DebouncedClickListener {
            val dialogHelper = SystemHelper(this)
            dialogHelper.showDialog(
                title,
                message,
                getString(R.string.generic_message_notext),
                null,
                confirmText,
                { _, _ ->
                    sendActionRequest(reason)
                })
        })
    }

    private fun showReasonList(reasonsList: List<MandateActionReason>) {
        // The list view is looked up only when codes arrive. Each response builds a fresh vertical
        // LinearLayoutManager and an adapter wired to onReasonClicked.
        reasonList = findViewById(R.id.mandateAmendmentReasonList)
        val manager = LinearLayoutManager(this)
        layoutManager = manager
        reasonList?.layoutManager = manager
        reasonAdapter = MandateReasonAdapter(reasonsList, ::onReasonClicked)
        reasonList?.adapter = reasonAdapter
    }
}
