/*
 * Shows the details of one payment, filling a shared PaymentDetailsBinding layout from one of
 * three sources: a PaymentItem passed in the arguments, a ScheduledPayment handed over through
 * setPaymentDetail, or the periodicalPayment field. onViewCreated checks them in that order and
 * calls the matching bind method, and each bind method fills its rows through the small row
 * setters further down. Deleting a scheduled payment goes from a confirmation dialog to a
 * dispatched DeleteScheduledPaymentRequest with a blocking progress dialog, and ends when a
 * broadcast for the same action string arrives; on success the activity finishes with the list
 * position as its result. The in-progress flag is kept in the saved state so the progress dialog
 * comes back after recreation, and receipt sharing hides some rows, takes a screenshot, then
 * restores them.
 */
package au.com.brirenix.mobile.components

import accounts.ErrorCode
import accounts.OneClickAction
import accounts.UserContext
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import app.base.ErrorDialogReceiver
import app.base.RequestDispatcher
import app.base.ApiResponse
import app.binding.PaymentDetailsBinding
import app.request.DeleteScheduledPaymentRequest
import app.sharing.saveAndShareScreenshot
import app.ui.ReceiverProgressDialogBuilder
import app.util.FormatUtils
import app.util.PermissionHelper
import app.util.ScheduleFrequency
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.objects.Account
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as IntentLaunchContract
import html.StringUtils
import payments.BpayPaymentDetails
import payments.LimitSettings
import payments.Payment2
import payments.PaymentDetails2
import payments.PaymentItem
import payments.PaymentType
import payments.ScheduledPayment
import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * setPaymentDetail has to be called before the view is created, because onViewCreated reads the
 * payment fields only once to decide what to bind.
 */
class PaymentDetailFragment : Fragment() {

    //region Members

    // We only ever have one of paymentDetail OR periodicalPayment set

    private var paymentDetail: ScheduledPayment? = null

    /**
     * Read by bindScheduledPayment and setScheduleDetails; setPaymentDetail clears it, so only the
     * ScheduledPayment branch runs once that setter is used.
     */
    private var periodicalPayment: Payment2? = null

    /**
     * Sent back in the result Intent under BUNDLE_LIST_POSITION after a successful delete, so the
     * caller can tell which list row was removed.
     */
    private var listPosition: Int = 0

    /**
     * Non-null only while the deleting dialog is on screen; onResume uses a null value to decide
     * whether to show it again.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null
    /**
     * Created in onResume and unregistered in onPause, so delete error dialogs are only raised
     * while the fragment is resumed.
     */
    private var receiver: ErrorDialogReceiver? = null

    private val userContext = UserContext.getInstance()

    /**
     * Set true when the user confirms a delete and false when the delete broadcast arrives; it is
     * the only state written to the saved bundle.
     */
    private var isDeleteInProgress = false

    private val analytics: AnalyticsTracker = AnalyticsTracker.getInstance()

    /**
     * Assigned in onCreateView; every bind and row method reads it, so none of them may run before
     * the view exists.
     */
    private lateinit var binding: PaymentDetailsBinding

    //endregion

    //region Public methods

    fun setPaymentDetail(
        paymentDetail: ScheduledPayment,
        aReceiptMode: Boolean,
        aReadOnly: Boolean,
        aListPosition: Int
    ) {
        // onSaveInstanceState stores only isDeleteInProgress, so these values survive recreation
        // only if setPaymentDetail is called again.
        listPosition = aListPosition
        this.paymentDetail = paymentDetail
        periodicalPayment = null
        isReceiptMode = aReceiptMode
        isReadOnly = aReadOnly
        // Clearing the flag lets setScheduleDetails fill the frequency and until texts rather than
        // hiding the frequency row.
        hideFrequency = false
    }

    //endregion

    //region Lifecycle methods

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the flag lets a recreated fragment show the deleting dialog again while the
        // request is still running.
        outState.run { putBoolean(BUNDLE_REQUEST_IN_PROGRESS, isDeleteInProgress) }
    }

    private fun restoreFromState(savedInstanceState: Bundle) {

        isDeleteInProgress = savedInstanceState.run { getBoolean(BUNDLE_REQUEST_IN_PROGRESS) }
        // The dialog is built here, before onResume, so the progressDialog == null check in
        // onResume keeps a second dialog from being stacked on top.
        if (isDeleteInProgress) {
            // Show the 'deleting' progress
            showDeleteProgress()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = PaymentDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The saved flag is restored before binding, so the progress dialog is back up before any
        // rows are filled.
        savedInstanceState?.let { restoreFromState(it) }

        // An argument PaymentItem, as put there by newInstance, takes precedence over both fields
        // set directly on the fragment.
        val aPeriodicalPayment = arguments?.run {
            getParcelable<PaymentItem>(BUNDLE_PERIODICAL_PAYMENT)
        }
        // This row is only made visible while sharing, where it stands in for fromRow with the
        // customer's own name.
        binding.fromNameShareRow.setDescriptionText(
            userContext.userSummary.customerName
        )
        // Registered on every view creation and tied to the fragment lifecycle, so a delete result
        // that arrives after recreation is still handled.
        registerDeleteReceiver()
        // Only one branch runs; if there is no argument and both fields are null, the layout keeps
        // its default content.
        if (aPeriodicalPayment != null) {
            bindPeriodicalPayment(aPeriodicalPayment)
        } else if (paymentDetail != null) {
            bindPaymentDetail()
        } else if (periodicalPayment != null) {
            bindScheduledPayment()
        }
    }

    /**
     * Dropping both payments here means a fragment instance that is reused must be given its
     * payment again before it binds.
     */
    override fun onDestroy() {
        super.onDestroy()
        periodicalPayment = null
        paymentDetail = null
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed but isDeleteInProgress is kept, so onResume can show it again if
        // the request has not finished.
        progressDialog?.dismiss()
        progressDialog = null
        receiver?.unregister()
        receiver = null
    }

    override fun onResume() {
        super.onResume()
        // A fresh error receiver is built on each resume to pair with the unregister done in
        // onPause.
        receiver = createDeleteReceiver()

        if (isDeleteInProgress && progressDialog == null) {
            showDeleteProgress()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // grantResults can be empty when the permission request is interrupted; getOrNull then
            // yields null, which does not equal PERMISSION_GRANTED, so nothing is shared.
            RECEIPT_PDF_REQUEST_CODE -> {
                val result = grantResults.getOrNull(0)
                if (result == PackageManager.PERMISSION_GRANTED) {
                    shareReceipt()
                }
            }
        }
    }

    //endregion

    //region Private methods

    private fun setReceiptButton(enabled: Boolean) {
        if (enabled) {
            // When enabled, the button stays visible and the debounced listener keeps rapid repeat
            // taps from starting several permission requests.
            binding.shareButton.setOnClickListener(DebouncedClickListener {
                analytics.trackTaskCommenced(getString(R.string.sitecat_send_payment_receipt))
                activity?.let {
                    // The trailing lambda leads to shareReceipt, and a grant that arrives through
                    // the system prompt is handled in onRequestPermissionsResult under the same
                    // request code.
                    permissionHelper.requestPermission(
                        it,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        RECEIPT_PDF_REQUEST_CODE,
                        getString(R.string.payment_detail_permission_rationale_title),
                        getString(R.string.payment_detail_permission_rationale_msg),
                        getString(R.string.payment_detail_go_to_settings_title),
                        getString(R.string.payment_detail_go_to_settings_msg)
                    ) {
                        shareReceipt()
                    }
                }

            })
        } else {
            // Used for scheduled payments from bindScheduledPayment, where no receipt can be
            // shared.
            binding.shareButton.isEnabled = false
            binding.shareButton.visibility = View.GONE
        }
    }

    private fun shareReceipt() {
        // Nothing happens unless both the view and the activity are present; the prepare and
        // restore callbacks are passed so the screenshot is taken with the sharing layout.
        view?.let { view ->
            activity?.let { activity ->
                activity.saveAndShareScreenshot(
                    view,
                    ::prepareForSharing,
                    ::restoreFromSharing
                )
            }
        }
    }

    /**
     * Hides the elements that should not appear in a shared screenshot, remembering their
     * visibility so that [restoreFromSharing] can bring them back.
     */
    fun prepareForSharing() {

        // fromRow is swapped for fromNameShareRow, which holds the customer name set in
        // onViewCreated.
        binding.fromRow.visibility = View.GONE
        binding.fromNameShareRow.visibility = View.VISIBLE
        // Each row's current visibility is saved because it differs by payment type; calling this
        // twice before restoreFromSharing would overwrite the saved values with GONE.
        savedEtaVisibility = binding.etaRow.visibility
        binding.etaRow.visibility = View.GONE
        savedEtaNoteVisibility = binding.nppEtaFooter.visibility
        binding.nppEtaFooter.visibility = View.GONE
        savedFrequencyVisibility = binding.frequencyRow.visibility
        binding.frequencyRow.visibility = View.GONE
        savedShareButtonVisibility = binding.shareButton.visibility
        binding.shareButton.visibility = View.GONE
        savedPanelVisibility = binding.retailButtons.visibility
        binding.retailButtons.visibility = View.GONE
    }

    /**
     * Restore any fragment elements changed in preparation for sharing.
     */
    fun restoreFromSharing() {
        // fromRow and fromNameShareRow are forced back to fixed states, unlike the other rows,
        // which return to their saved visibility.
        binding.fromRow.visibility = View.VISIBLE
        binding.fromNameShareRow.visibility = View.GONE
        binding.etaRow.visibility = savedEtaVisibility
        binding.nppEtaFooter.visibility = savedEtaNoteVisibility
        binding.frequencyRow.visibility = savedFrequencyVisibility
        binding.shareButton.visibility = savedShareButtonVisibility
        binding.retailButtons.visibility = savedPanelVisibility
    }

    private fun registerDeleteReceiver() {
        // The callback clears isDeleteInProgress first, so a later recreation does not reopen the
        // dialog whatever the outcome was.
        LifecycleAwareBroadcastReceiver(
            lifecycle, context, "au.com.brirenix.mobile.actions.DeleteScheduledPaymentRequest"
        ) { _, intent ->

            isDeleteInProgress = false
            val result = intent
                ?.run { getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.DeleteScheduledPaymentRequest") }
            // Only an explicit isSuccess of true counts; a missing extra, a missing response or a
            // failure all re-enable the delete button instead.
            if (result?.response?.isSuccess == true) {
                val data = Intent()
                data.putExtra(BUNDLE_LIST_POSITION, listPosition)
                // RESULT_OK together with the list position tells the launching screen which row
                // to remove before this activity closes.
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()

            } else {
                binding.deleteButton.isEnabled = true
            }
        }
    }

    private fun showDeleteProgress() {

        context?.let {
            // The builder is given the same action string as the delete broadcast, and it cannot
            // be cancelled, so the user cannot act on the payment mid-request.
            progressDialog = ReceiverProgressDialogBuilder(it).apply {
                addAction(getString(R.string.delete_payment_deleting_payment), "au.com.brirenix.mobile.actions.DeleteScheduledPaymentRequest")
                setCancelableFlag(false)
                create()
                show()
            }
        }
    }

    private fun createDeleteReceiver(): ErrorDialogReceiver? {
        return activity?.let {
            // Handles the same delete action as the lifecycle receiver, but only to decide which
            // error dialog to show.
            object : ErrorDialogReceiver(it) {
                override fun onReceive(context: Context?, intent: Intent?) {
                    val result = intent
                        ?.run { getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.DeleteScheduledPaymentRequest") }

                    val processDelete = result?.run { status }

                    // A missing status or code becomes an empty string, so neither comparison
                    // matches and the base receiver handles the intent.
                    val code = processDelete?.run { code } ?: ""

                    // Certain error codes get a dedicated "not authorised" message
                    if (code.equals(ErrorCode.BATCH_STATUS_DOES_NOT_ALLOW_REJECT.code, false) ||
                        code.equals(ErrorCode.PAN_DOES_NOT_OWN_BATCH.code, false)) {

                        SystemHelper(it).showDialog(
                            getString(R.string.generic_message_oops_problem),
                            getString(R.string.delete_payment_schedule_message_not_authorised),
                            getString(R.string.generic_message_oktext),
                            null,
                            null,
                            null
                        )

                    } else {
                        // Any other outcome, success included, goes to the base
                        // ErrorDialogReceiver handling.
                        super.onReceive(context, intent)
                    }
                }

                /**
                 * Subscribes this receiver only to the delete action.
                 */
                override fun getActions(): MutableList<String> = mutableListOf("au.com.brirenix.mobile.actions.DeleteScheduledPaymentRequest")
            }
        }
    }

    private fun showDeleteDialog(reference: String?) {

        // The confirming button's lambda sets the flag before showing progress and before
        // dispatching, so recreation during the request restores the dialog.
        SystemHelper(activity).showCancelableAlert(
            getString(R.string.delete_payment_schedule_message_confirmation_title),
            getString(R.string.delete_payment_schedule_message_confirmation),
            getString(R.string.generic_message_notext),
            null,
            getString(R.string.generic_message_yestext)
        ) { _, _ ->
            isDeleteInProgress = true
            showDeleteProgress()
            context?.let {
                // The result does not come back through this call; it arrives as the delete
                // broadcast handled by both receivers.
                RequestDispatcher
                    .withTag(TAG).execute(it, DeleteScheduledPaymentRequest(reference))
            }
        }
    }

    private fun bindPaymentDetail() {
        // Used for the ScheduledPayment given to setPaymentDetail; isReceiptMode then picks labels
        // and date formats in the row setters.
        paymentDetail?.apply {
            setReceiptButton(true)
            setStatusBadge(status)
            setPaymentNumber(reference)
            bindPayee(this)
            bindRecipients(this)
            setAmount(amount, hasMultipleRecipients())
            // A description is shown only for exactly one recipient, and that recipient must be a
            // BpayPaymentDetails or the cast throws ClassCastException.
            if (recipients.size == 1) {
                setBillerCode((recipients.get(0) as BpayPaymentDetails).description)
            } else {
                setBillerCode(null)
            }
            // Scheduled payments have no When row; the created and processed dates fill that role
            // instead.
            setWhenText(null)
            setCreatedDate(createDate)
            setProcessedDate(processDate, isReceiptMode)
            setScheduleDetails(
                frequencyCode,
                isUntilFurtherNotice
            )

            // The retail buttons only appear in receipt mode; otherwise they keep their layout
            // default.
            if (isReceiptMode) {
                binding.retailButtons.visibility = View.VISIBLE
            }

            // Passing null hides both the ETA row and its footer note.
            bindEta(null)
            binding.oskoLogo.visibility = View.GONE

            val canDelete = isDeletable
            val canEdit = isEditable

            binding.deleteButton.isEnabled = canDelete
            binding.deleteButton.setOnClickListener(DebouncedClickListener {
                binding.deleteButton.isEnabled = false
                showDeleteDialog(reference)
                binding.deleteButton.isEnabled = true
            })
            // Uses reference identity (===) against the enum value to hide edit for linked account
            // transfers; the edit click listener is still set below.
            binding.editButton.visibility =
                if (paymentTypeCode === PaymentType.LINKED_ACCOUNT_TRANSFER) {
                    View.GONE
                } else View.VISIBLE
            binding.editButton.setOnClickListener(DebouncedClickListener {
                // Accounts not present in the user summary are cleared from the request so the
                // edit flow starts without them.
                val aPayment = toPaymentRequest()
                val toRecipient = aPayment.toRecipient
                if (toRecipient is Account && !toRecipient.existsInUserSummary) {
                    aPayment.toRecipient = null
                }
                val fromAccount = aPayment.fromAccount
                if (fromAccount != null && !fromAccount.existsInUserSummary) {
                    aPayment.fromAccount = null
                    aPayment.fromAccountTitle = null
                }
                // The edited payment is handed over through the shared UserContext rather than
                // through an Intent extra.
                userContext.setCurrentPayment(aPayment)

                // Registers activityResultReceiver so that a successful edit closes this detail
                // screen through onBackPressed.
                BaseNavigator.from(this@PaymentDetailFragment)
                    .registerActivityResultReceiver(activityResultReceiver)

                analytics.trackPaymentEntryPoint(OneClickAction.EDIT_SCHEDULED_PAYMENT)

            })
            // canEdit and canDelete come from the payment's own isEditable and isDeletable flags.
            binding.editButton.isEnabled = canEdit
        }
    }

    private fun setScheduleDetails(frequency: Int?, isUntilFurtherNotice: Boolean) {
        val txtFrequency = view?.findViewById<TextView>(R.id.txtFrequency)
        // The frequency label is always written and shown, even when hideFrequency later hides the
        // whole row.
        txtFrequency?.setText(ScheduleFrequency.getLabel(frequency))
        txtFrequency?.visibility = View.VISIBLE

        val txtUntil = view?.findViewById<TextView>(R.id.txtUntil)

        // When the frequency is ScheduleFrequency's never value, the until text is hidden and not
        // filled in.
        if (hideFrequency) {
            binding.frequencyRow.visibility = View.GONE
        } else {
            if (ScheduleFrequency.isNever(frequency)) {
                txtUntil?.visibility = View.GONE
            } else {
                txtUntil?.visibility = View.VISIBLE

                // paymentDetail is applied after periodicalPayment, so its until and numberOfTimes
                // win if both are set; a null count becomes 0.
                var runUntil: Date? = null
                var numberOfTimes = 0

                periodicalPayment?.apply {
                    runUntil = until
                    numberOfTimes = numberOfRepeats ?: 0
                }

                paymentDetail?.apply {
                    runUntil = until
                    numberOfTimes = this.numberOfTimes ?: 0
                }

                // The count comes first: numberOfTimes 3 shows "3 times" even when an end date
                // exists; with 0, until-further-notice wins over a date, and the date shows as
                // "Until dd/MM/yyyy (AWST)".
                if (numberOfTimes > 0) {
                    txtUntil?.text = String.format("%s times", numberOfTimes)
                } else if (isUntilFurtherNotice) {
                    txtUntil?.text = getString(R.string.payment_scheduled_until_further_notice)
                } else if (runUntil != null) {
                    txtUntil?.text = String.format(
                        "Until %s (AWST)",
                        FormatUtils.formatDate(runUntil!!, "dd/MM/yyyy")
                    )
                } else {
                    txtUntil?.text = null
                }
            }
        }
    }

    private fun setProcessedDate(aDate: Date?, aIsProcessDate: Boolean) {
        val elementProcessedDate = view?.findViewById<TextView>(R.id.txtProcessed)
        val txtProcessedLabel = view?.findViewById<TextView>(R.id.txtProcessedLabel)
        // A null date hides the row and leaves its old text in place.
        binding.processedDateRow.visibility = if (aDate == null) View.GONE else View.VISIBLE
        if (aDate != null) {
            // true means a future process date shown as date only; false adds hh:mm:ss a for an
            // already processed date, and the label below switches with it.
            if (aIsProcessDate) {
                elementProcessedDate?.text =
                    String.format("%s (AWST)", FormatUtils.formatWithAmPm(aDate, "dd/MM/yyyy"))
            } else {
                elementProcessedDate?.text =
                    String.format("%s (AWST)", FormatUtils.formatWithAmPm(aDate, "dd/MM/yyyy hh:mm:ss a"))
            }
            txtProcessedLabel?.text = if (aIsProcessDate) {
                getString(R.string.payment_history_detail_label_process_date)
            } else {
                getString(R.string.payment_history_detail_label_processed_date)
            }
        }
    }

    private fun setDetailTexts(aTitle: String?, aSubtitle: String?) {
        binding.toRow.setDescriptionText(aTitle)
        binding.toRow.setSubtitleText(aSubtitle)
    }

    /**
     * Shows the "When" data row with the given text, or hides it when there is none.
     */
    private fun setWhenText(aWhenText: String?) {
        // A null text hides the row and leaves its previous text in place.
        binding.whenDateRow.visibility = if (aWhenText == null) View.GONE else View.VISIBLE

        if (aWhenText != null) {
            val elementWhenDate = view?.findViewById<TextView>(R.id.txtWhen)
            elementWhenDate?.text = aWhenText
        }
    }

    private fun setCreatedDate(aDate: Date?) {
        binding.createdDateRow.visibility = if (aDate == null) View.GONE else View.VISIBLE
        if (aDate != null) {
            val txtCreated = view?.findViewById<TextView>(R.id.txtCreated)
            // Receipt mode shows the date only; otherwise the time with AM/PM is added, both
            // followed by "(AWST)".
            txtCreated?.text = String.format(
                "%s (AWST)", FormatUtils.formatWithAmPm(
                    aDate,
                    if (isReceiptMode) "dd/MM/yyyy" else "dd/MM/yyyy hh:mm:ss a"
                )
            )
        }
    }

    private fun setAmount(aAmount: BigDecimal?, aMulti: Boolean) {
        val textToPay = view?.findViewById<TextView>(R.id.txtPay)
        if (aAmount != null) {
            // For multiple recipients the formatted amount is followed by a space and the
            // multiple-recipients label.
            var amount = FormatUtils.formatMoneyPlain(aAmount)
            if (aMulti) amount = String.format(
                "%s %s",
                amount,
                getString(R.string.payment_history_detail_label_amount_multiple_recipients)
            )

            // Amount
            textToPay?.text = amount
        } else {
            // A null amount clears the text but leaves amountRow visibility unchanged; bindAmount
            // manages that row for PaymentItem.
            textToPay?.text = null
        }
    }

    private fun setStatusBadge(aStatusBadgeText: String?) {

        // Payment's status
        if (aStatusBadgeText != null) {
            binding.statusRow.visibility = View.VISIBLE
            binding.statusDescription.text = aStatusBadgeText.uppercase(Locale.ROOT)
        }
    }

    private fun setPaymentNumber(reference: String?) {
        // The same value is labelled as a receipt number in receipt mode and as a payment number
        // otherwise.
        binding.referenceDescription.text = reference
        binding.referenceLabel.setText(
            if (isReceiptMode) {
                R.string.payment_history_detail_label_receipt_number
            } else {
                R.string.payment_history_detail_label_payment_number
            }
        )
    }

    private fun setBillerCode(aString: String?) {
        // The row is hidden for null or empty text; an empty string is still written into the
        // hidden row.
        binding.descriptionRow.visibility = if (StringUtils.isEmpty(aString)) View.GONE else View.VISIBLE
        if (aString != null) {
            binding.descriptionRow.setDescriptionText(aString)
        }
    }

    private fun setCustomerReference(endToEndId: String?) {
        // Shows the end-to-end id, following the same hide-on-empty rule as setBillerCode.
        binding.endToEndRow.visibility = if (StringUtils.isEmpty(endToEndId)) View.GONE else View.VISIBLE
        if (endToEndId != null) {
            binding.endToEndRow.setDescriptionText(endToEndId)
        }
    }

    private fun bindPayee(payment: ScheduledPayment) {
        // Only exactly one remitter fills fromRow, and it must be a PaymentDetails2; zero or
        // several remitters clear all three texts.
        if (payment.remitters.size == 1) {
            val aRemitter = payment.remitters[0] as PaymentDetails2
            setRecipientDetails(
                aRemitter.displayTitle,
                aRemitter.displayName, aRemitter.description
            )
        } else {
            setRecipientDetails(null, null, null)
        }
    }

    private fun bindRecipients(payment: ScheduledPayment) {
        // Multiple recipients take precedence over the single-recipient case and also reveal the
        // footer note.
        if (payment.hasMultipleRecipients()) {
            binding.multipleRecipientsFooter.visibility = View.VISIBLE
            setDetailTexts(
                getString(R.string.payment_history_detail_label_to_multiple_recipients_retail),
                null
            )
        } else if (payment.recipients.size == 1) {
            // The single recipient must be a BpayPaymentDetails for this cast to succeed.
            val aRecipient = payment.recipients[0] as BpayPaymentDetails
            setDetailTexts(aRecipient.displayTitle, aRecipient.displayName)
        } else {
            setDetailTexts(null, null)
        }
    }

    /**
     * Writes to fromRow, the source side of the screen, whatever the method name says.
     */
    private fun setRecipientDetails(aTitle: String?, aSubtitle: String?, aThirdSubtitle: String?) {
        binding.fromRow.setDescriptionText(aTitle)
        binding.fromRow.setSubtitleText(aSubtitle)
        binding.fromRow.setThirdSubtitleText(aThirdSubtitle)
    }

    private fun bindEta(aLimit: LimitSettings?) {
        if (aLimit == null) {
            binding.etaRow.visibility = View.GONE
            binding.nppEtaFooter.visibility = View.GONE
        } else {
            binding.etaRow.setDescriptionText(aLimit.startLabel)
            binding.etaRow.contentDescription = "E T A, " + aLimit.startLabel
            binding.etaRow.visibility = View.VISIBLE
            // With an end label outside preview, an asterisk is appended to the ETA and the footer
            // shows the end label; the content description is rebuilt so it includes the asterisk.
            if (!isPreview && !StringUtils.isEmpty(aLimit.endLabel)) {
                binding.nppEtaFooter.text = aLimit.endLabel
                binding.nppEtaFooter.visibility = View.VISIBLE
                binding.etaRow.setDescriptionText(binding.etaRow.getDescriptionText() + '*')
                binding.etaRow.contentDescription =
                    "E T A, " + binding.etaRow.getDescriptionText()
            }
        }
    }

    /**
     * Scheduled payments have no receipt, reference, created or processed date, so those are
     * hidden or cleared here.
     */
    private fun bindScheduledPayment() {
        periodicalPayment?.apply {
            val fromAccount = fromAccount
            setReceiptButton(false)
            binding.referenceLabel.visibility = View.GONE
            binding.referenceDescription.visibility = View.GONE
            binding.referenceSeparator.visibility = View.GONE
            if (fromAccount == null) {
                setRecipientDetails(null, null, null)
            } else {
                // The account number is used as fromRow's subtitle and the payment description as
                // its third line.
                setRecipientDetails(fromAccount.displayName, fromAccount.accountNumber, fromPaymentDescription)
            }
            val aPayee = toRecipient
            // The payee name and recipientDisplayIdentifier fill the to row; a null payee gives a
            // null title.
            setDetailTexts(aPayee?.getDisplayName(), recipientDisplayIdentifier)
            setAmount(amount, isMultipleRecipients)
            setBillerCode(toPaymentDescription)
            setCustomerReference(endToEndId)
            bindScheduleDate(this)
            setCreatedDate(null)
            setProcessedDate(null, false)
            setScheduleDetails(frequencyCode, isUntilFurtherNotice)
            // classification supplies both the ETA labels and the currency used to choose the
            // logo.
            bindEta(classification)
            // Lowercasing first makes the "x2p" match case-insensitive, and a null classification
            // or currency hides the logo.
            val paymentMethod = classification?.currency?.lowercase(Locale.ROOT)
            binding.oskoLogo.visibility =
                if (paymentMethod != null && paymentMethod.contains("x2p", false)) View.VISIBLE else View.GONE
        }
    }

    private fun bindScheduleDate(payment: Payment2) {
        // Preview with a confirmed date shows that date as is; otherwise a Pay Anybody date
        // outside preview shows a short date, or nothing if it is today, and other types show a
        // short time.
        if (isPreview && payment.confirmedTransactionProcessDate != null) {
            setWhenText(payment.confirmedTransactionProcessDate)
        } else if (payment.transactionProcessDate != null) {
            if (!isPreview && payment.transferType === PaymentType.PAY_ANYBODY) {
                if (!isToday(payment.transactionProcessDate)) {
                    setWhenText(
                        FormatUtils.formatShortDateAwst(payment.transactionProcessDate)
                    )
                } else {
                    setWhenText(null)
                }
            } else {
                setWhenText(
                    FormatUtils.formatShortTimeAwst(payment.transactionProcessDate)
                )
            }
        } else {
            setWhenText(null)
        }
    }

    private fun bindPeriodicalPayment(
        aPeriodicalPayment: PaymentItem
    ) {
        // Used for the argument PaymentItem; reference and status come from the item instead of
        // the ScheduledPayment fields.
        aPeriodicalPayment.apply {
            setReceiptButton(true)

            // Status message
            val status = buildStatusMessage(aPeriodicalPayment)
            if (status != null) {
                binding.statusRow.visibility = View.VISIBLE
                binding.statusDescription.text = status
            }
            binding.referenceLabel.setText(R.string.payment_history_detail_label_reference_number)
            binding.referenceDescription.text = reference
            setRecipientDetails(sourceAccountName, sourceAccountNumber, null)
            setDetailTexts(destinationAccountName, destinationAccountNumber)
            bindAmount(aPeriodicalPayment)
            // The description row shows the payment type's display name, hidden when the type or
            // its name is empty.
            setBillerCode(if (aPeriodicalPayment.paymentType == null) null else paymentType?.displayName)
            setCreatedDate(null)
            setWhenText(null)
            bindEta(null)
            // nextDueDate is shown with the process-date label and date-only format.
            bindSecondDate(aPeriodicalPayment)
            bindFrequency(aPeriodicalPayment)
            binding.oskoLogo.visibility = View.GONE
        }
    }

    /**
     * txtUntil is always hidden for PaymentItem, since the until text is only derived for
     * scheduled payments.
     */
    private fun bindFrequency(aPeriodicalPayment: PaymentItem) {
        val txtFrequency = view?.findViewById<TextView>(R.id.txtFrequency)
        view?.findViewById<TextView>(R.id.txtUntil)?.visibility = View.GONE

        val paymentType = aPeriodicalPayment.paymentType
        when (paymentType) {
            // For the three credit card types, the frequency row shows a fixed due-date string and
            // not a frequency.
            PaymentType.CREDIT_CARD_CURRENT_BALANCE,
            PaymentType.CREDIT_CARD_MINIMUM_PAYMENT,
            PaymentType.CREDIT_CARD_STATEMENT_BALANCE -> {
                // Frequency -- really the due date
                binding.frequencyRow.visibility = View.VISIBLE
                txtFrequency?.visibility = View.VISIBLE
                txtFrequency?.text = getString(R.string.payment_detail_due_date)
            }

            // A null frequency string leaves the row at its current visibility instead of hiding
            // it.
            PaymentType.FIXED -> {
                // Frequency
                val frequency = aPeriodicalPayment.frequency
                if (frequency != null) {
                    binding.frequencyRow.visibility = View.VISIBLE
                    txtFrequency?.visibility = View.VISIBLE
                    txtFrequency?.text = frequency
                }
            }

            else -> binding.frequencyRow.visibility = View.GONE
        }
    }

    private fun bindSecondDate(aPeriodicalPayment: PaymentItem) {
        if (aPeriodicalPayment.nextDueDate != null) {
            setProcessedDate(aPeriodicalPayment.nextDueDate, true)
        } else {
            binding.processedDateRow.visibility = View.GONE
        }
    }

    /**
     * The row starts hidden; with no amount it is shown only if the payment type has a display
     * name, which then stands in place of the amount.
     */
    private fun bindAmount(aPeriodicalPayment: PaymentItem) {
        val txtPay: TextView?
        binding.amountRow.visibility = View.GONE
        if (aPeriodicalPayment.amount == null) {
            val type = aPeriodicalPayment.paymentType
            if (type != null) {
                val desc = type.displayName
                if (desc != null) {
                    binding.amountRow.visibility = View.VISIBLE
                    txtPay = view?.findViewById(R.id.txtPay)
                    txtPay?.text = desc
                }
            }
        } else {
            binding.amountRow.visibility = View.VISIBLE
            setAmount(aPeriodicalPayment.amount, false)
        }
    }

    /**
     * A deferral takes precedence over cancel dates; a deferral flag without a date gives null,
     * and skipped-from-to is used only when both cancel dates are set.
     */
    private fun buildStatusMessage(aPeriodicalPayment: PaymentItem): String? {
        var aStatusBadge = aPeriodicalPayment.status
        if (aPeriodicalPayment.hasDeferToDate()) {
            val deferToDate = aPeriodicalPayment.deferToDate
            if (deferToDate != null) {
                aStatusBadge = getString(
                    R.string.recurring_payments_deferred_to,
                    FormatUtils.formatShortDate(deferToDate)
                )
            } else {
                aStatusBadge = null
            }
        } else if (aPeriodicalPayment.hasCancelDates()) {
            val cancelFromDate = aPeriodicalPayment.cancelFromDate
            if (cancelFromDate != null) {
                val cancelToDate = aPeriodicalPayment.cancelToDate
                aStatusBadge = if (cancelToDate != null) {
                    getString(
                        R.string.recurring_payments_skipped_from_to,
                        FormatUtils.formatShortDate(cancelFromDate),
                        FormatUtils.formatShortDate(cancelToDate)
                    )
                } else {
                    getString(
                        R.string.recurring_payments_skipped_from,
                        FormatUtils.formatShortDate(cancelFromDate)
                    )
                }
            } else {
                aStatusBadge = null
            }
        }
        return aStatusBadge
    }

    /**
     * Compares year and day of year of the server date with the given date's Calendar; for
     * example, both in year 2024 with day 45 gives true, and a null date gives false.
     */
    private fun isToday(aDate: Date?): Boolean {
        var aIsToday = false
        if (aDate != null) {
            val utc = userContext.serverDate
            val awst = Calendar.getInstance()
            awst.time = aDate
            if (utc[Calendar.YEAR] == awst[Calendar.YEAR] &&
                utc[Calendar.DAY_OF_YEAR] == awst[Calendar.DAY_OF_YEAR]
            ) {
                aIsToday = true
            }
        }
        return aIsToday
    }

    //endregion

    private var isReadOnly = false
    /**
     * Selects receipt labels, date-only formats and the retail buttons in the bind methods.
     */
    private var isReceiptMode = false
    /**
     * Changes how bindScheduleDate picks its date and stops bindEta from adding the footer.
     */
    private var isPreview = false

    /**
     * Readable within the module but only replaceable inside the class because of the private
     * setter.
     */
    internal var permissionHelper = PermissionHelper()
        private set

    companion object {
        private const val TAG: String = "PaymentDetailsFragment"

        /**
         * Matched in onRequestPermissionsResult to tell the receipt permission result apart from
         * other requests.
         */
        private const val RECEIPT_PDF_REQUEST_CODE = 8713


        /**
         * The key to the bundled Payment item when the payment is scheduled to repeat.
         */
        const val BUNDLE_PERIODICAL_PAYMENT = "BUNDLE_PERIODICAL_PAYMENT"

        /**
         * The key to the position of this payment item within a list, returned in the result.
         */
        const val BUNDLE_LIST_POSITION = "listPosition"

        /** Save a flag on the 'in progress' state of this fragment's request */
        private const val BUNDLE_REQUEST_IN_PROGRESS = "BUNDLE_REQUEST_IN_PROGRESS"

        /**
         * Puts the PaymentItem in the arguments, so it is read back in onViewCreated and outlives
         * recreation with the fragment's arguments.
         */
        @JvmStatic
        fun newInstance(periodicalPayment: PaymentItem): PaymentDetailFragment {
            val fragment = PaymentDetailFragment()
            val args = Bundle()
            args.putParcelable(BUNDLE_PERIODICAL_PAYMENT, periodicalPayment)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * When true, setScheduleDetails hides the frequency row instead of filling the until text.
     */
    private var hideFrequency = false

    /** Visibility states saved while sharing */
    private var savedFrequencyVisibility = 0
    /**
     * Starting at 0, which is View.VISIBLE, a restore before any prepare would make these rows
     * visible.
     */
    private var savedEtaNoteVisibility = 0
    private var savedEtaVisibility = 0
    private var savedShareButtonVisibility = 0
    private var savedPanelVisibility = 0

    /**
     * Registered in a field initializer, so registration happens while the fragment is created;
     * RESULT_OK from the edit flow then backs out of this screen.
     */
    val activityResultReceiver: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            IntentLaunchContract()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                activity?.onBackPressed()
            }
        }

}
