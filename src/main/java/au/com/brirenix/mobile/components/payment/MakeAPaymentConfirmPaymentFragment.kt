/*
 * Shows a confirmation screen for the payment held in the shared UserContext and, when the confirm
 * button is clicked, builds and dispatches a create or update request chosen by the recipient's
 * type. Broadcast receivers registered in onCreate wait for the result under one of five action
 * strings. A successful response copies its ETA title and description into the payment's
 * classification labels, then navigates to the payment result with the receipt number and status.
 * A receipt child fragment and a subheader chosen by payment type fill the view. Service errors
 * are handled by the PaymentDeclineHandler that this fragment returns to its base class.
 */
package au.com.brirenix.mobile.components.payment

import accounts.SimpleNamed
import accounts.UserContext
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.request.BankRequest
import app.binding.MakePaymentSummaryBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import app.ui.ext.isSameDate
import app.activity.BaseNavigator
import app.payment.request.BPayPaymentRequest
import app.payment.request.BPayPaymentUpdateRequest
import app.payment.request.InternalAccountTransferRequest
import app.payment.request.InternalAccountTransferUpdateRequest
import app.payment.request.LinkedAccountTransferRequest
import app.payment.request.LinkedAccountTransferUpdateRequest
import app.payment.request.PayAnybodyPaymentUpdateRequest
import app.payment.request.PaymentConfirmRequest
import app.response.JalroTixReceiptResponse
import app.response.PaymentConfirmResponse
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.PaymentDeclineHandler
import app.base.RequestDispatcher
import app.util.DateUtils
import app.util.FullName
import app.util.ModalHeader
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.Account
import analytics.AnalyticsTracker
import payments.ManualRecipient
import payments.PayeeRecipient
import payments.Payment2
import payments.NominatedBiller
import payments.PaymentType
import payments.Recipient
import payments.LimitSettings

/**
 * Shows the payment details for confirmation and submits the payment when the user confirms.
 */
internal class MakeAPaymentConfirmPaymentFragment : AppNavFragment(), SimpleNamed {

    /**
     * Child receipt fragment embedded in the view; it is released in onDestroy.
     */
    private var paymentInfoFragment:PaymentReceiptFragment? = null

    private val userContext: UserContext = UserContext.getInstance()

    /**
     * Captured once when the fragment is constructed, so every method reads and mutates this same
     * instance even if the context's currentPayment is replaced later.
     */
    private val payment: Payment2 = userContext.currentPayment

    /**
     * Kept so it can be released in onDestroy.
     */
    private var progressDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Only valid after onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding:MakePaymentSummaryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registering before any view exists ensures the receivers are in place before
        // submitPayment can dispatch a request.
        registerActionReceiver()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container.
        binding = MakePaymentSummaryBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        progressDialog = null
        paymentInfoFragment = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewUtils.applyPadding(binding.scrollView,getFragmentPadding())

        AnalyticsTracker.getInstance().trackPage(getString(R.string
            .analytics_make_a_payment_payment_confirmation))
        AnalyticsTracker.getInstance().trackPaymentStep(getString(R.string.analytics_make_a_payment_confirmation))

        ModalHeader.getOrCreate(activity).setupModalToolbar(getString(R.string.payanybody_confirm_activity_title))

        // replace rather than add keeps a single receipt fragment in the container if the view is
        // recreated; if newInstance returns null, nothing is added and the field stays null.
        paymentInfoFragment = PaymentReceiptFragment.newInstance()?.also {
            childFragmentManager.beginTransaction()
                    .replace(R.id.paymentConfirmInformationContainer, it, PaymentReceiptFragment::class.java.name)
                    .commit()
        }

        ViewUtils.setClickAction(binding.btnConfirmPayment) { submitPayment() }

        var bpayReceiptWarning = payment.transferType == PaymentType.BPAY

        // A recipient that is not a Recipient gives null here, which does not equal true, so for
        // example a non-BPAY transfer to an Account shows the BSB warning text.
        bpayReceiptWarning = bpayReceiptWarning || (payment.toRecipient as? Recipient)?.hasIdentifierValue() == true

        binding.paymentSummaryHeader.modalSubheaderText =
                getString( if (bpayReceiptWarning) {
                    R.string.confirm_payment_details_disclaimer
                } else {
                    R.string.make_a_payment_confirm_bsb_details_warning_text
                })
    }

    /*
     * Registers the broadcast receivers for the payment confirmation and the payment results
     */
    private fun registerActionReceiver() {

        // The extra is read under the same key as the action; a null or unsuccessful response is
        // ignored here.
        LifecycleAwareBroadcastReceiver(lifecycle, context, "au.com.brirenix.mobile.actions.payment_confirm") { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>("au.com.brirenix.mobile.actions.payment_confirm")

            if (response != null && response.status?.isSuccess == true) {
                // The cast allows null but throws ClassCastException if the data is some other
                // non-null type.
                val responseBody:PaymentConfirmResponse? = response.data as PaymentConfirmResponse?
                savePayeeDetails(responseBody?.etaTitle,responseBody?.etaDescription )

                // The receipt number fills the first slot ("Dagobah"), and the status goes in the
                // third slot ("Endor"), leaving "Hoth" null.
                showPaymentDetails(responseBody?.receiptNumber, null, responseBody?.paymentStatus)
            }
        }

        // These four actions share one handler that reads a JalroTixReceiptResponse.
        registerPaymentReceiver("au.com.brirenix.mobile.actions.edit_pay_anybody_payment")
        registerPaymentReceiver("au.com.brirenix.mobile.actions.b_pay_payment")
        registerPaymentReceiver("au.com.brirenix.mobile.actions.internal_payment")
        registerPaymentReceiver("au.com.brirenix.mobile.actions.linked_account_payment")

    }

    private fun registerPaymentReceiver(action: String) {

        LifecycleAwareBroadcastReceiver(lifecycle, context, action) { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>(action)

            if (response != null && response.status?.isSuccess == true) {
                val responseBody:JalroTixReceiptResponse? = response.data as JalroTixReceiptResponse?
                savePayeeDetails(responseBody?.etaTitle,responseBody?.etaDescription )

                // Unlike the confirm receiver, the status code goes in the second slot ("Hoth"),
                // and "Endor" defaults to null.
                showPaymentDetails(responseBody?.receiptNumber, responseBody?.paymentStatusCode)
            }
        }
    }

    private fun showPaymentDetails(accountName: String?, baseAccountDescription: String?, message: String? = null) {
        val data = Bundle().apply {

            putString("Dagobah", accountName)
            putString("Hoth",baseAccountDescription)
            putString("Endor",message)
        }

        // Forwards this fragment's "Yavin" flag; it is false when there are no arguments or the
        // key is absent.
        val isRecurringFlag = arguments?.getBoolean("Yavin") ?: false
        data.putBoolean("Yavin", isRecurringFlag)

        BaseNavigator.forPaymentResult(this@MakeAPaymentConfirmPaymentFragment,data).navigate()
    }

    /**
     * Makes the payment using the current [Payment2] object
     *
     * Also triggers the progress dialog and posts the request over
     * to the API for processing
     */
    private fun submitPayment() {

        val toRecipient = payment.toRecipient
        // A recipient matching none of the three branches, or a null one, dispatches nothing and
        // shows no dialog.
        when (toRecipient) {

            is Recipient -> {
                // An existing payment identifier selects an update request instead of a new
                // payment.
                if (payment.hasPaymentIdentifier()) {
                    var saveRecipient = false
                    if (toRecipient is ManualRecipient) {
                        // Saving is requested only for a ManualRecipient whose enabled flag is
                        // exactly true; a null flag counts as false.
                        saveRecipient = toRecipient.enabled == true
                    }

                    // Perform a payment update
                    showProgressAndSubmit(PayAnybodyPaymentUpdateRequest(payment, toRecipient,
                            toRecipient is ManualRecipient, saveRecipient))
                } else {
                    // Otherwise perform a new payment
                    var saveRecipient = false
                    if (toRecipient is ManualRecipient) { // if manually created
                        saveRecipient = toRecipient.enabled == true
                    }

                    // The parsed firstName and lastName are passed as the two values after the
                    // amount.
                    val bsbAndAccountNumber = FullName.parse(toRecipient.identifier)

                    // The fourth argument is true when the recipient has no identifier value.
                    showProgressAndSubmit(
                            PaymentConfirmRequest(
                                    payment.guid,
                                    UserContext.getInstance().userSummary.customerGuid,
                                    saveRecipient,
                                    !toRecipient.hasIdentifierValue(),
                                    toRecipient.displayName,
                                    payment.amount?.toString(),
                                    bsbAndAccountNumber.firstName,
                                    bsbAndAccountNumber.lastName,
                                    null))
                }
            }

            is NominatedBiller -> {
                var saveRecipient = false
                // The same save rule as manual recipients applies, here keyed on PayeeRecipient.
                if (toRecipient is PayeeRecipient) {
                    saveRecipient = toRecipient.enabled == true
                }
                showProgressAndSubmit(
                        if(payment.hasPaymentIdentifier()) {
                            BPayPaymentUpdateRequest(payment,toRecipient,toRecipient is PayeeRecipient,saveRecipient)
                        } else {
                            BPayPaymentRequest(payment,toRecipient,toRecipient is PayeeRecipient,saveRecipient)
                        })

            }

            is Account -> {

                val linkedAccounts = payment.fromAccount?.linkedAccountNumbers
                // A null fromAccount or linked list makes this false, so the transfer goes out as
                // internal; for example, a recipient account number found in the list selects a
                // linked transfer.
                val isLinkedAccountPayment = linkedAccounts != null && linkedAccounts.contains(toRecipient.accountNumber)

                showProgressAndSubmit(
                        if(isLinkedAccountPayment) { // LINKED_ACCOUNT
                            if(payment.hasPaymentIdentifier()) {
                                LinkedAccountTransferUpdateRequest(payment, toRecipient)
                            } else {
                                LinkedAccountTransferRequest(payment, toRecipient)
                            }
                        } else {
                            if(payment.hasPaymentIdentifier()) {
                                InternalAccountTransferUpdateRequest(payment, toRecipient)
                            } else {
                                InternalAccountTransferRequest(payment, toRecipient)
                            }
                        })
            }
        }

    }

    /**
     * Dispatches the request and shows a progress dialog
     */
    private fun showProgressAndSubmit(request: BankRequest) {
        // Without a context (fragment detached), nothing is dispatched and no dialog appears.
        context?.let { ctx ->
            val title = when {
                // Branch order matters: an update always shows the scheduling text. A null process
                // date gives null rather than false, so it falls through to the recipient check.
                // For example, a new transfer to an Account dated today shows the transferring
                // text.
                payment.hasPaymentIdentifier()  -> getString(R.string.payment_confirm_scheduling_message)

                payment.transactionProcessDate?.isSameDate(DateUtils.getCurrentDate()) == false -> getString(R.string.payment_confirm_scheduling_message)

                payment.toRecipient is Account           -> getString(R.string.payment_confirm_transferring_message)

                else                             -> getString(R.string.payment_confirm_making_a_payment_message)

            }
            // Tagging with the class name identifies this screen as the request's origin.
            RequestDispatcher
                    .forTag(MakeAPaymentConfirmPaymentFragment::class.simpleName)
                    .dispatch(ctx, request)

            // Set as soon as the request is sent, whatever its outcome.
            UserContext.getInstance().setBalancesRefreshPending(true)

            // The dialog is bound to the request's deliverableIdentifier and cannot be cancelled,
            // so the user cannot dismiss it while waiting.
            progressDialog = ReceiverProgressDialogBuilder(ctx).apply {
                addAction(title, request.deliverableIdentifier)
                setCancelableFlag(false)
                create()
            }
            progressDialog?.show()
        }
    }

    private fun savePayeeDetails(addedPayeeNickName:String?, addedPayeeAccountName:String?){

        // Receives the response's ETA title and description as the nickname and account name.
        val classification = payment.classification

        // if the payment has no limit settings yet and a nickname or name was given by the user,
        // create them with both start and end labels set to the values entered by the user
        if (classification == null &&
                ((addedPayeeNickName != null && !addedPayeeNickName.isBlank()) ||
                        (addedPayeeAccountName != null && !addedPayeeAccountName.isBlank()))) {
            // A new LimitSettings is created only when none exists and at least one value is
            // non-blank. Both labels are then set, even if one of them is null or blank.
            payment.classification = (LimitSettings().also {
                it.setStartLabel(addedPayeeNickName)
                it.setEndLabel(addedPayeeAccountName)
            })
        } else {
            // With existing settings, only non-blank values overwrite labels. If there are no
            // settings and both values are blank, these safe calls do nothing.
            if (addedPayeeNickName != null && !addedPayeeNickName.isBlank()) {
                payment.classification?.setStartLabel(addedPayeeNickName)
                // Setting a nickname also clears the minimum amount on the existing settings.
                payment.classification?.setMinimumAmount(null)
            }
            if (addedPayeeAccountName != null && !addedPayeeAccountName.isBlank()) {
                payment.classification?.setEndLabel(addedPayeeAccountName)
            }
        }
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // The handler is given this fragment's arguments and child fragment manager.
        return PaymentDeclineHandler(activity, childFragmentManager, arguments)
    }
}
