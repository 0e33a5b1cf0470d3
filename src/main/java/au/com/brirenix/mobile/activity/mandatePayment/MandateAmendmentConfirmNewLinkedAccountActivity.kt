/*
 * Lets the user confirm a chosen account or PayID as a mandate's new linked account and then sends
 * the matching change request. onCreate reads the mandate and account from the "dumbbell" and
 * "kettlebell" extras, fills the details row, registers broadcast receivers and wires the Confirm
 * button. The button picks a PayID or bank-account request, showConfirmDialog asks for
 * confirmation, and submitRequest shows a progress dialog and dispatches the request. When a
 * broadcast reports success for either request type, the same two extras are forwarded to
 * MandateAmendmentNewAccountLinkedActivity.
 */
package au.com.brirenix.mobile.activity.mandatePayment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.base.ApiResponse
import app.base.ErrorDialogReceiver
import app.base.MandateErrorHandler
import app.base.RequestDispatcher
import app.mandate.MandateChangeLinkedBankAccountRequest
import app.mandate.MandateChangeLinkedPayIdRequest
import app.request.BankRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.getDefaultValue
import app.ui.ext.imageProvider
import app.ui.ext.setConfirmButton
import app.util.FormatUtils
import app.util.SystemHelper
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.AccountCategory
import au.com.brirenix.mobile.domain.objects.mandatepayments.MandatePayment
import com.google.android.material.button.MaterialButton
import payments.IdentifierType
import mandate.model.LinkedAccount

/**
 * Confirms the account selected as the mandate's new linked account.
 *
 * Displays the selected account as a details row with a Confirm button.
 * Holds the [MandatePayment] and [LinkedAccount] selected by the user and
 * forwards them through request dispatch.
 */
class MandateAmendmentConfirmNewLinkedAccountActivity : BaseActivity() {

    private var mandatePayment: MandatePayment? = null
    private var linkedAccount: LinkedAccount? = null
    private var loadingDialog: ReceiverProgressDialogBuilder? = null

    /**
     * Uses the shared errorDialogReceiver when it is set, and otherwise builds a
     * MandateErrorHandler for this activity.
     */
    override fun getErrorReceiver(): ErrorDialogReceiver = errorDialogReceiver
        ?: MandateErrorHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandate_amendment_confirm_new_linked_account)
        // The close icon calls finishAffinity, which finishes this activity and the activities
        // below it in the task that share its affinity, not just this screen.
        getToolbar().setConfirmButton(
            iconId = R.drawable.action_ui_close_24,
            rightButtonAction = ::finishAffinity
        )

        // Either extra can be absent and leave the field null; a null linkedAccount makes the
        // Confirm button do nothing because of the let below.
        mandatePayment = intent?.getParcelableExtra("dumbbell")
        linkedAccount = intent?.getParcelableExtra("kettlebell")

        bindLinkedAccountRow()
        // Receivers are registered in onCreate, before the Confirm button can dispatch anything,
        // and are tied to this activity's lifecycle.
        registerReceivers()

        findViewById<MaterialButton>(R.id.btnConfirmNewMandateLinkedAccount).setOnClickListener(
            DebouncedClickListener {
                linkedAccount?.let { select ->
                    val guidType = select.payIdAlias
                    // A missing mandate GUID or account id is passed on as an empty string rather
                    // than stopping the request.
                    val mandateGuid = mandatePayment?.mandateGuid ?: ""
                    val linkedAccountGuid = select.id ?: ""
                    // PayID is checked first, so an account with both a payIdAlias and an
                    // accountCategory produces a PayID request. An account with neither produces
                    // no dialog and no request.
                    when {
                        !guidType.isNullOrEmpty() -> {
                            // Only the PayID request needs the customer GUID, taken from the
                            // current user summary.
                            val customerGuid = userContext.userSummary.customerGuid
                            showConfirmDialog(
                                MandateChangeLinkedPayIdRequest(
                                    mandateGuid = mandateGuid,
                                    payIdGuid = linkedAccountGuid,
                                    customerGuid = customerGuid
                                )
                            )
                        }
                        !select.accountCategory.isNullOrEmpty() -> {
                            showConfirmDialog(
                                MandateChangeLinkedBankAccountRequest(
                                    mandateGuid = mandateGuid,
                                    accountKey = linkedAccountGuid
                                )
                            )
                        }
                    }
                }
            })
    }

    /**
     * The request is built before the dialog opens and is only submitted from the positive button;
     * the negative button gets a null listener.
     */
    private fun showConfirmDialog(request: BankRequest) {
        val helper = SystemHelper(this)
        val title = getString(R.string.generic_message_are_you_sure)
        val message = getString(
            R.string.mandate_confirm_account_dialog_message,
            mandatePayment?.creditorName
        )
        val negative = getString(R.string.generic_message_notext)
        val positive = getString(R.string.mandate_confirm_account_dialog_confirm)

        helper.showDialog(
            title, message, negative,
            null,
            positive,
            DialogInterface.OnClickListener { _, _ ->
                submitRequest(request)
            }
        )
    }

    private fun submitRequest(request: BankRequest) {
        // The progress dialog is keyed to the request's deliverableIdentifier and built with the
        // cancelable flag off.
        loadingDialog = ReceiverProgressDialogBuilder(this).apply {
            addAction(getString(R.string.generic_message_loading), request.deliverableIdentifier)
            setCancelableFlag(false)
            create()
            show()
        }
        RequestDispatcher.forTag("MandateAmendmentConfirmNewLinkedAccountActivity").dispatch(this, request)
    }

    // Moves on to the result screen once either change request reports success.
    private fun registerReceivers() {
        // The broadcast action and the extra key are both the request class name. Only a response
        // whose isSuccess is true navigates on; any other response is ignored here.
        LifecycleAwareBroadcastReceiver(lifecycle, this, "MandateChangeLinkedPayIdRequest") { _, intent ->
            intent?.getParcelableExtra<ApiResponse<*>>("MandateChangeLinkedPayIdRequest")
                ?.response?.takeIf { it.isSuccess }
                ?.also { navigateToNewAccount() }
        }
        LifecycleAwareBroadcastReceiver(lifecycle, this, "MandateChangeLinkedBankAccountRequest") { _, intent ->
            intent?.getParcelableExtra<ApiResponse<*>>("MandateChangeLinkedBankAccountRequest")
                ?.response?.takeIf { it.isSuccess }
                ?.also { navigateToNewAccount() }
        }
    }

    private fun navigateToNewAccount() {
        // The new screen receives the same two extra keys. This activity is not finished, so it
        // stays on the back stack.
        val newAccountIntent = Intent(this, MandateAmendmentNewAccountLinkedActivity::class.java)
        newAccountIntent.putExtra("dumbbell", mandatePayment)
        newAccountIntent.putExtra("kettlebell", linkedAccount)
        startActivity(newAccountIntent)
    }

    private fun bindLinkedAccountRow() {
        findViewById<CampfireTileRow>(R.id.vConfirmMandateLinkedAccountRow).apply {
            title = linkedAccount?.name
            subtitle = buildSubtitle()
            iconId = getIconResId()
            iconTint = ContextCompat.getColorStateList(this@MandateAmendmentConfirmNewLinkedAccountActivity, R.color.campfire_brand_orange_disableable)
        }
    }

    /**
     * For example, bsb "062000" and number "12345678" give "062000 | 12345678" on the first line,
     * then the formatted balance and the "available" label on the second.
     */
    private fun buildSubtitle(): String =
        String.format(
            "%s | %s\n%s %s",
            linkedAccount?.bsb,
            linkedAccount?.number,
            FormatUtils.formatMoneyPlain(linkedAccount?.availableBalance),
            getString(R.string.mandate_change_linked_account_available)
        )

    /**
     * Resolves the icon in order: a non-blank account category maps to its category drawable;
     * otherwise a MOBL or EMAL payIdAlias selects the mobile or envelope icon; anything else uses
     * the resources default. A whitespace-only category counts as blank here, although the Confirm
     * button's isNullOrEmpty check treats it as a bank account.
     */
    private fun getIconResId(): Int {
        val category = linkedAccount?.accountCategory
        return if (!category.isNullOrBlank()) {
            imageProvider.getDrawableForCategory(AccountCategory.AccountCategoryLookup.fromString(category))
        } else {
            val payIdAlias = linkedAccount?.payIdAlias
            if (payIdAlias == IdentifierType.MOBL.name) return R.drawable.ic_mobile
            if (payIdAlias == IdentifierType.EMAL.name) return R.drawable.ic_icon_envelope
            resources.getDefaultValue()
        }
    }

    companion object
}
