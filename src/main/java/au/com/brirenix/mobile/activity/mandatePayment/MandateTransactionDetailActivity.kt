/*
 * Loads the details of one mandate payment and shows them in a ZalmeVioFragment. onCreate reads
 * the request id from the "chinUpBar" extra and registers a lifecycle-bound receiver for
 * "MandatePaymentDetailsRequest". It then shows a non-cancelable loading dialog and dispatches the
 * request. When a successful response is broadcast, its details are added to the container as a
 * fragment.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import app.base.ApiResponse
import app.base.RequestDispatcher
import transfer.ArchiveDetails
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setNavigateButton
import mandate.payments.ZalmeVioResponse
import zalmevio.ZalmeVioFragment
import app.mandate.MandatePaymentDetailsRequest
import app.request.BankRequest

class MandateTransactionDetailActivity : BaseActivity() {
    /**
     * Held so onDestroy can dismiss the dialog if the activity goes away while the request is
     * pending.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandate_transaction_detail)
        this.title = ""

        //toolbar ui setup
        val toolbar = this.getToolbar()
        toolbar.setNavigateButton(
            iconId = R.drawable.action_ui_close_24,
            leftButtonAction = { this.onBackPressed() })

        val requestId = intent?.getStringExtra("chinUpBar")
        // The receiver is registered before the request is sent, so a reply cannot arrive
        // unobserved. If the id extra is missing, nothing is requested and no dialog is shown.
        registerDetailsReceiver()
        requestId?.let { id ->
            loadDetails(MandatePaymentDetailsRequest(id))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        loadingDialog?.dismiss()
        loadingDialog = null
    }

    private fun registerDetailsReceiver() {
        LifecycleAwareBroadcastReceiver(
            lifecycle, this, "MandatePaymentDetailsRequest"
        ) { _: Context?, intent: Intent? ->
            val response = intent?.getParcelableExtra<ApiResponse<*>>(
                "MandatePaymentDetailsRequest")

            // A null or non-success response returns without touching the UI, so the container
            // stays empty.
            if (response == null || response.status?.isSuccess != true) return@LifecycleAwareBroadcastReceiver

            showDetails(
                (response.payload as ZalmeVioResponse?)?.details
            )
        }
    }

    private fun loadDetails(request: BankRequest) {
        loadingDialog = ReceiverProgressDialogBuilder(this).apply {
            // The dialog's action is keyed by the request's deliverableIdentifier.
            addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
            setCancelableFlag(false)
        }.also {
            it.create()
            it.show()
        }
        RequestDispatcher.forTag("MandateTransactionDetailActivity").send(
            this, request)
    }

    private fun showDetails(details: ArchiveDetails?) {
        val fragment = ZalmeVioFragment.newInstance(details, showPayToIdField = true)
        // The transaction uses add rather than replace, so each successful response adds another
        // fragment to zalmeVioContainer.
        supportFragmentManager.beginTransaction()
            .add(R.id.zalmeVioContainer, fragment, ZalmeVioFragment::class.java.name)
            .commit()
    }

    companion object
}
