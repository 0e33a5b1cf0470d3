/*
 * Lists the accounts that can be linked to a mandate and opens a confirmation screen for the one
 * the user picks. onCreate reads the mandate payment from the intent, registers a broadcast
 * receiver, then dispatches the linked-accounts request behind a blocking progress dialog. A
 * successful broadcast response fills the BSB account list and, when present, the PayID list.
 * Tapping any entry starts the confirm activity with both the chosen account and the original
 * mandate payment.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.MandateAccountAdapter
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.MandateAmendmentChangeLinkedAccountBinding
import app.mandate.MandateLinkedAccountsRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.setNavigateButton
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import mandate.model.LinkedAccount as MandateLinkedAccount
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import mandate.payments.MandateLinkedAccounts

class MandateAmendmentChangeLinkedAccountActivity : BaseActivity() {

    private lateinit var binding: MandateAmendmentChangeLinkedAccountBinding
    /**
     * Null when the launching intent lacks the "dumbbell" extra; it is forwarded to the next
     * screen as is.
     */
    private var mandatePayment: MandatePayment? = null
    /**
     * Held so onDestroy can dismiss it if the activity ends while the request is still loading.
     */
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MandateAmendmentChangeLinkedAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        title = getString(R.string.mandate_change_account)
        toolbar.setNavigateButton(iconId = R.drawable.action_ui_close_24) { onBackPressed() }

        // The "dumbbell" key is also used when forwarding the payment in onLinkableAccountClicked,
        // so both sides must agree.
        mandatePayment = intent?.getParcelableExtra<MandatePayment>("dumbbell")

        // The receiver is registered before the request is dispatched, so the response broadcast
        // already has a listener.
        registerLinkedAccountsReceiver()
        loadLinkedAccounts()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here stops the dialog window from outliving its activity.
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    // Shows the linked accounts once a successful response is broadcast
    private fun registerLinkedAccountsReceiver() {
        LifecycleAwareBroadcastReceiver(
            lifecycle,
            this,
            "MandateLinkedAccountsRequest",
            { _, intent ->
                val mandateLinkedAccountsApiReceipt =
                    intent?.getParcelableExtra<ApiResponse<*>>("MandateLinkedAccountsRequest")

                // A missing or unsuccessful response shows nothing, so both lists stay empty.
                if (mandateLinkedAccountsApiReceipt?.response?.isSuccess == true) {
                    val mandateLinkedAccounts =
                        mandateLinkedAccountsApiReceipt.payload as MandateLinkedAccounts?
                    showLinkedAccounts(mandateLinkedAccounts)
                }
            })
    }

    private fun loadLinkedAccounts() {
        MandateLinkedAccountsRequest(
            customerGuid = userContext.userSummary.customerGuid,
            mandateGuid = mandatePayment?.mandateGuid ?: ""
        ).also { request ->
            loadingDialog = ReceiverProgressDialogBuilder(this).apply {
                // The loading message is tied to the request's deliverable identifier, linking the
                // dialog to this request's result.
                addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
                // The dialog cannot be cancelled, so the user waits for the request to finish.
                setCancelableFlag(false)
                create()
                show()
            }
            RequestDispatcher.forTag("MandateAmendmentChangeLinkedAccountActivity").execute(this, request)
        }
    }

    private fun showLinkedAccounts(mandateLinkedAccounts: MandateLinkedAccounts?) {
        // The BSB list is always given an adapter and falls back to an empty list when the
        // response has none.
        binding.linkedAccountList.adapter =
            MandateAccountAdapter(mandateLinkedAccounts?.bsbAccounts ?: ArrayList()) {
                onLinkableAccountClicked(it)
            }
        binding.linkedAccountList.layoutManager = LinearLayoutManager(this)
        binding.linkedAccountTileHeader.iconView?.setOnClickListener(DebouncedClickListener { showTooltip() })
        // The PayID tile is made visible only for a non-empty list; otherwise it keeps its layout
        // visibility.
        mandateLinkedAccounts?.payIdAccounts?.takeIf { it.isNotEmpty() }?.let {
            binding.linkablePayIdsTile.visibility = View.VISIBLE
            binding.linkedPayIdTileHeader.iconView?.setOnClickListener(DebouncedClickListener { showTooltip() })
            binding.linkedPayIdList.adapter = MandateAccountAdapter(it) {
                onLinkableAccountClicked(it)
            }
            binding.linkedPayIdList.layoutManager = LinearLayoutManager(this)
        }
    }

    private fun showTooltip() {
        SystemHelper(this).showDialog(null, getString(R.string.mandate_change_linked_account_tooltip_message), null, null, getString(R.string.generic_button_ok_got_it), null)
    }

    private fun onLinkableAccountClicked(linkedAccount: MandateLinkedAccount) {
        startActivity(Intent(this, MandateAmendmentConfirmNewLinkedAccountActivity::class.java).apply {
            // The "kettlebell" extra carries the chosen account, from either list, to the confirm
            // screen.
            putExtra("kettlebell", linkedAccount)
            putExtra("dumbbell", mandatePayment)
        })
    }

    companion object
}
