/*
 * Captures an organisation identifier as free text. setupFields focuses the field and sets a hint.
 * It chooses text input without suggestions, caps the length at MAX_LEN and strips disallowed
 * characters as they are entered. It also attaches the shared text watcher and focus listener. The
 * value sent on is the field text exactly as entered, and any non-empty text counts as valid.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import au.com.brirenix.mobile.R
import app.activity.BaseNavigator
import payments.IdentifierType
import app.util.InputValidator

/**
 * Capture an organisational identifier
 */
internal class OrgIdRecipientFragment : AbstractAddRecipientFragment() {
    // Remove disallowed characters from the typed input.
    private fun filterSource(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        // Only the inserted range start..end is examined. The dest arguments are ignored.
        // Disallowed characters are dropped and the rest kept, so an insertion made only of them
        // becomes empty.
        return InputValidator.invalidCharRegex.replace(source.subSequence(start, end).toString(), "")
    }

    private val charFilter = InputFilter { source, start, end, dest, dstart, dend -> filterSource(source, start, end, dest, dstart, dend) }

    override fun setupFields() {
        with(binding.newPayIdRecipientText) {
            requestFocus()
            hint = getString(R.string.add_npp_payee_orgid)
            fieldInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            filters = arrayOf(InputFilter.LengthFilter(MAX_LEN), charFilter)
            addTextWatcher(textWatcher)
            focusChangeListener = payIdFocusListener
        }
    }

    override fun getPayIdValue(): String = binding.newPayIdRecipientText.text.toString()

    override fun getPayIdType(): IdentifierType = IdentifierType.ORGN

    /**
     * Content is policed by the input filters, so only emptiness is checked.
     */
    override fun hasValidPayId(): Boolean = binding.newPayIdRecipientText.text.isNotEmpty()

    override fun deliverResult(args: Bundle) {
        BaseNavigator.obtainFromFragment(this, args).launch(false)
    }

    companion object {
        private const val MAX_LEN = 256
    }
}
