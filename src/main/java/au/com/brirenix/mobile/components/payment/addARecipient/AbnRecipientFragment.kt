/*
 * Sets up the shared add-recipient form for an ABN PayId. The numeric field holds bare digits
 * while focused and is reformatted when it loses focus with a valid value. setupFields configures
 * the field and sends focus changes to onAbnFocusChanged, which swaps the length filter and text
 * between the stripped and formatted forms and then calls updateValidity. getPayIdValue passes the
 * displayed text through the same formatAccountNumber call with false, so hasValidPayId checks the
 * 11 or 9 length on that value rather than on the display.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import app.activity.BaseNavigator
import app.util.DisplayFormatter
import au.com.brirenix.mobile.R
import payments.IdentifierType

class AbnRecipientFragment : AbstractAddRecipientFragment() {
    companion object {

        /**
         * Takes the fragment as a parameter because it lives in the companion. On focus gain the
         * limit drops to 11 before the stripped digits are written back. On focus loss an empty
         * field gets the required error, and a valid value is reformatted with the limit raised to
         * 14 first so the longer text fits. An invalid value that is not empty is left as typed,
         * with no error set here.
         */
        private fun onAbnFocusChanged(fragment: AbnRecipientFragment, v: View, hasFocus: Boolean) {
            if (hasFocus) {

                // Strip out any formatting
                fragment.binding.newPayIdRecipientText.filters =
                    arrayOf<InputFilter>(InputFilter.LengthFilter(11))
                fragment.binding.newPayIdRecipientText.text = DisplayFormatter.formatAccountNumber(fragment.getPayIdValue(), false)
            } else {
                fragment.binding.newPayIdRecipientText.clearFocus()

                // Value is required
                if (fragment.binding.newPayIdRecipientText.text.length == 0) {
                    fragment.binding.newPayIdRecipientText.errorText =
                        fragment.getString(R.string.generic_message_required_sentenced)
                } else if (fragment.hasValidPayId()) {

                    // Add formatting back to ABN
                    fragment.binding.newPayIdRecipientText.filters =
                        arrayOf<InputFilter>(InputFilter.LengthFilter(14))
                    fragment.binding.newPayIdRecipientText.text = DisplayFormatter.formatAccountNumber(fragment.getPayIdValue(), true)
                }
            }
            // Runs on every focus change, after the text has been settled, so validity is judged
            // on the final form.
            fragment.updateValidity()
        }


    }

    override fun hasValidPayId(): Boolean {
        // Length is measured on the value from getPayIdValue. For example, 11 digits passes, while
        // 10 fails and leaves the field unformatted when focus leaves.
        return getPayIdValue().length == 11 || getPayIdValue().length == 9
    }

    override fun setupFields() {
        binding.newPayIdRecipientText.requestFocus()
        binding.newPayIdRecipientText.hint =
            getString(R.string.add_a_abn_recipient_hint)
        binding.newPayIdRecipientText.fieldInputType = InputType.TYPE_CLASS_NUMBER
        binding.newPayIdRecipientText
            .filters = arrayOf<InputFilter>(InputFilter.LengthFilter(11))
        binding.newPayIdRecipientText.addTextWatcher(textWatcher)
        binding.newPayIdRecipientText.focusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onAbnFocusChanged(this, v, hasFocus)
        }
    }

    override fun deliverResult(args: Bundle) {
        BaseNavigator.obtainFromFragment(this, args)
            .openPayIdConfirm(false)
    }

    override fun getPayIdValue(): String {
        return DisplayFormatter.formatAccountNumber(binding.newPayIdRecipientText.text.toString(), false)
    }

    override fun getPayIdType(): IdentifierType {
        return IdentifierType.AUBN
    }
}
