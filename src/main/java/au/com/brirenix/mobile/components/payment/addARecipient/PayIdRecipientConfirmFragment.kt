/*
 * Confirm screen for a new PayId recipient. bindRecipientDetails reads the recipient and the save
 * flag from the fragment arguments and fills the display rows. setupListeners makes the confirm
 * button apply that recipient to the current payment and close the activity with RESULT_OK. Both
 * methods share the recipient and canBeSaved fields, which stay null and false until binding runs.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import android.app.Activity
import android.view.View
import accounts.UserContext
import analytics.AnalyticsTracker
import app.ui.ext.ViewUtils
import app.util.ScheduleFrequency
import app.util.SpeechFormatter
import au.com.brirenix.mobile.R
import payments.BillerRecipientCache
import payments.IdentifierType
import payments.ManualRecipient
import payments.Recipient

/**
 * Provides capability for the customer to save the PayId details as a [Recipient]
 */
class PayIdRecipientConfirmFragment : AddPayAnybodyRecipientConfirmFragment() {
    companion object {}

    private var recipient: Recipient? = null
    private var canBeSaved = false

    override fun bindRecipientDetails() {
        binding.ensureCorrectMessageModelHeader.modalSubheaderText =
            getString(R.string.add_npp_payee_warning_message)

        recipient = arguments?.getParcelable("yellow #5")
        // Missing arguments leave canBeSaved false, so nothing is cached on confirm.
        canBeSaved = arguments?.getBoolean("red #40") ?: false
        // Only MOBL and EMAL record a confirm page view, and other identifier types record none.
        when (recipient?.identifierType) {
            IdentifierType.MOBL -> AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_mobile_confirm))
            IdentifierType.EMAL -> AnalyticsTracker.getInstance().trackPage(getString(R.string.analytics_add_recipient_email_confirm))
            else -> {
            }
        }

        binding.txtDisplayIdentifier.label =
            getString(R.string.add_npp_payee_confirm_payid_hint)
        binding.txtDisplayIdentifier.title = recipient?.formattedIdentifier
        binding.txtDisplayIdentifier.contentDescription =
            SpeechFormatter.formatByType(recipient?.formattedIdentifier,
                recipient?.identifierType ?: IdentifierType.NONE)
        binding.txtDisplayName.label =
            getString(R.string.add_npp_payee_confirm_payid_name_hint)
        binding.txtDisplayName.title = recipient?.alias
        // Only an empty nickname hides the row. A null nickname fails the == true check, so the
        // row stays visible with a null title.
        if (recipient?.nickname?.isEmpty() == true) {
            binding.txtAddRecipientName.visibility = View.GONE
        } else {
            binding.txtAddRecipientName.title = recipient?.nickname
        }
    }

    override fun setupListeners() {
        ViewUtils.setClickAction(binding.btnConfirmNewRecipient) {
            // The recipient is cached as primary only when saving is allowed and it is a
            // ManualRecipient.
            if (canBeSaved && recipient is ManualRecipient) {
                BillerRecipientCache.getInstance()
                    .primaryRecipient = recipient as ManualRecipient
            }
            UserContext.getInstance()
                .currentPayment.apply {
                    changeRecipient(this@PayIdRecipientConfirmFragment.recipient)
                    applyRecipientDefaults()
                    until = null
                    transactionProcessDate = null
                    isUntilFurtherNotice = false
                    numberOfRepeats = null
                    frequencyCode = ScheduleFrequency.PaymentFrequency.NEVER.value
                }
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        }
    }
}
