/*
 * Configures the shared add-recipient form for an email PayId. It takes the field text as typed,
 * checks it with the strict email validator, and opens the confirm screen with the default
 * openPayIdConfirm call.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import app.activity.BaseNavigator
import app.util.InputValidator
import au.com.brirenix.mobile.R
import html.LeadingSpaceFilter
import payments.IdentifierType

class EmailRecipientFragment : AbstractAddRecipientFragment() {
    companion object {}

    override fun setupFields() {
        binding.newPayIdRecipientText.hint = getString(R.string.add_npp_payee_email)
        binding.newPayIdRecipientText.fieldInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        // Leading spaces are filtered out and input is capped at 256 characters. The base class's
        // textWatcher and payIdFocusListener are attached rather than a custom focus handler.
        binding.newPayIdRecipientText
            .filters = arrayOf<InputFilter>(
            LeadingSpaceFilter(),
            InputFilter.LengthFilter(256)
        )
        binding.newPayIdRecipientText.addTextWatcher(textWatcher)
        binding.newPayIdRecipientText.focusChangeListener = payIdFocusListener
    }

    override fun deliverResult(args: Bundle) {
        BaseNavigator.obtainFromFragment(this, args).openPayIdConfirm()
    }

    override fun getPayIdValue(): String {
        // Returns the raw text with no trimming or formatting, so hasValidPayId sees exactly what
        // was typed, apart from the filtered leading spaces.
        return binding.newPayIdRecipientText.text.toString()
    }

    override fun getPayIdType(): IdentifierType {
        return IdentifierType.EMAL
    }

    override fun hasValidPayId(): Boolean {
        return InputValidator.instance.isValidEmailStrict(getPayIdValue())
    }
}
