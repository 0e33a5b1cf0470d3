/*
 * Shows the receipt screen at the end of a payment flow, reading the current payment from the
 * shared UserContext and four values from the fragment arguments. onViewCreated sets up the modal
 * toolbar (close and share), the back-press handler, the title, the child PaymentReceiptFragment
 * and analytics tracking. The close icon, back press and finished button all go through
 * closePaymentFlow, which clears the current payment and finishes the activity with RESULT_OK.
 * Sharing first asks for a permission under request code 1; once it is granted, a screenshot is
 * taken between prepareForSharing and restoreFromSharing.
 */
package au.com.brirenix.mobile.components.payment

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import accounts.UserContext
import analytics.AnalyticsTracker
import app.base.ErrorDialogHandler
import app.base.ErrorDialogReceiver
import app.binding.PaymentReceiptBinding
import app.sharing.saveAndShareScreenshot
import app.ui.ext.ViewUtils
import app.ui.ext.applyModalHeader
import app.ui.ext.getFragmentPadding
import app.util.PermissionHelper
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import html.StringUtils
import payments.BatchStatus
import payments.Payment2
import payments.PaymentType

class MakeAPaymentReceiptFragment: AppNavFragment() {

    /**
     * Enabled from creation, so while the view lifecycle is active a back press closes the whole
     * flow instead of popping a screen.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closePaymentFlow()
        }
    }

    private lateinit var binding: PaymentReceiptBinding
    private val userContext = UserContext.getInstance()
    private val analytics = AnalyticsTracker.getInstance()
    private var permissionRequester = PermissionHelper.getInstance()

    /**
     * Read when the fragment is constructed; the analytics call in onViewCreated uses this value.
     */
    private val payment: Payment2 = userContext.currentPayment
    private var paymentInformationFragment: PaymentReceiptFragment? = null
    /**
     * Overwritten in onViewCreated from the HOTH argument; a null status makes getReceiptTitle
     * return the payment-sent title.
     */
    private var status: BatchStatus? = BatchStatus.UNKNOWN
    private var statusLabel: String? = null
    /**
     * Argument keys: DAGOBAH goes to PaymentReceiptFragment, HOTH holds the status code, ENDOR the
     * status label and YAVIN the boolean passed to trackPayment.
     */
    companion object {
        const val DAGOBAH = "Dagobah"
        const val HOTH = "Hoth"
        const val ENDOR = "Endor"
        const val YAVIN = "Yavin"
    }

    private fun closePaymentFlow() {
        userContext.setCurrentPayment(null)
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * A non-empty status label wins over the status. For example, a label "Pending" gives the
     * prefix string followed by "pending". Otherwise BPAY and PAY_ANYBODY get payment titles and
     * other transfer types get transfer titles.
     */
    private fun getReceiptTitle(): String {
        return if (!StringUtils.isEmpty(statusLabel)) {
            String.format(
                "%s %s",
                getString(R.string.npp_payment_status_prefix),
                statusLabel?.lowercase()
            )
        } else if (status != null) {
            // Shadows the field of the same name by reading the current payment again at call
            // time.
            val payment = UserContext.getInstance().currentPayment
            // Checked before PROCESSED, so a payment with an identifier gets a scheduled title
            // even when its status is PROCESSED.
            if (status == BatchStatus.APPROVED || payment.hasPaymentIdentifier()) {
                if (payment.transferType == PaymentType.BPAY || payment.transferType == PaymentType.PAY_ANYBODY) {
                    getString(R.string.make_a_payment_receipt_title_payment_scheduled)
                } else {
                    getString(R.string.make_a_payment_receipt_title_transfer_scheduled)
                }
            } else if (status == BatchStatus.PROCESSED) {
                if (payment.transferType == PaymentType.BPAY || payment.transferType == PaymentType.PAY_ANYBODY) {
                    getString(R.string.make_a_payment_receipt_title_payment_sent)
                } else {
                    getString(R.string.make_a_payment_receipt_title_transfer_success)
                }
            } else {
                getString(R.string.make_a_payment_receipt_title_payment_sent)
            }
        } else {
            getString(R.string.make_a_payment_receipt_title_payment_sent)
        }
    }

    private fun share() {
        activity?.let {
            // request code 1 is checked again in onRequestPermissionsResult
            permissionRequester.runIfGranted(
                it,
                1
            ) { shareReceipt() }
        }
    }

    /**
     * The callbacks hide and then show on-screen controls around the capture of the
     * paymentInformationRepeatRow view.
     */
    private fun shareReceipt() {
        activity?.let {
            val scrollView = it.findViewById<View>(R.id.paymentInformationRepeatRow)
            it.saveAndShareScreenshot(scrollView, ::prepareForSharing, ::restoreFromSharing)
        }
    }

    fun prepareForSharing() {
        // GONE removes the button from the layout, while the toolbar texts below are made
        // INVISIBLE and so keep their space.
        binding.btnFinishedPayment.visibility = View.GONE
        activity?.apply {
            findViewById<TextView>(R.id.txtNavigate)?.setVisibility(View.INVISIBLE)
            findViewById<TextView>(R.id.txtConfirm)?.setVisibility(View.INVISIBLE)
        }
        paymentInformationFragment?.hideOptionalRows()
    }

    fun restoreFromSharing() {
        binding.btnFinishedPayment.visibility = View.VISIBLE
        activity?.apply {
            findViewById<TextView>(R.id.txtNavigate)?.setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.txtConfirm)?.setVisibility(View.VISIBLE)
        }
        paymentInformationFragment?.restoreOptionalRows()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PaymentReceiptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the child fragment reference so the share callbacks no longer reach it.
        paymentInformationFragment = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The request code must match the 1 used in share(). An empty grantResults array, as from
        // a cancelled request, gives null here and shows the toast, as does any other request
        // code.
        if (requestCode == 1 &&
            grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED
        ) {
            // Permission Granted
            shareReceipt()
        } else {
            Toast.makeText(
                context,
                "We do not have permission to save screenshots to your device.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.applyPadding(binding.scrollView, getFragmentPadding())
        val dagobah = arguments?.getString(DAGOBAH)
        // HOTH is read as a string code and mapped to a BatchStatus before getReceiptTitle runs.
        status = BatchStatus.fromCode(arguments?.getString(HOTH))
        statusLabel = arguments?.getString(ENDOR)

        activity?.findViewById<Toolbar>(R.id.toolbar_parent)?.let {
            it.applyModalHeader(
                navigateIconId = R.drawable.action_ui_close_24,
                leftButtonAction = ::closePaymentFlow,
                confirmIconId = R.drawable.action_ui_share_24,
                rightButtonAction = ::share,
                text = getString(R.string.title_activity_payment_receipt),
            )
            // The share button on the right is described as share, not close.
            it.findViewById<View>(R.id.btnConfirm)?.contentDescription = getString(R.string.lp_menu_share)
        }
        // catch the back button
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
        binding.receiptHeader.modalHeaderText = getReceiptTitle()

        // Replacing under a fixed tag means a repeated onViewCreated swaps the child fragment
        // instead of stacking a second one.
        paymentInformationFragment = PaymentReceiptFragment.newInstance(dagobah)
        paymentInformationFragment?.let {
            childFragmentManager.beginTransaction()
                .replace(R.id.paymentInformationLayout, it, PaymentReceiptFragment::class.java.name)
                .commit()
        }

        ViewUtils.setClickAction(binding.btnFinishedPayment) { closePaymentFlow() }

        val paymentCompleteTracking = getString(R.string.analytics_make_a_payment_payment_completed)
        analytics.trackPage(paymentCompleteTracking)
        // A null transfer type is tracked as UNKNOWN, and a missing YAVIN argument is tracked as
        // false.
        analytics.trackPayment(
            payment.frequencyCode,
            payment.amount.toString(),
            payment.transferType ?: PaymentType.UNKNOWN,
            arguments?.getBoolean(YAVIN) ?: false
        )
    }

    /**
     * Service error dialogs are shown through this fragment's childFragmentManager.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        return ErrorDialogHandler(activity, childFragmentManager)
    }

}
