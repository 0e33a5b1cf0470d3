/*
 * Captures a mobile number and keeps a PhoneNumberField in step with the text field. setupFields
 * must run first: it sets the hint, phone input type, length filter, text watcher and focus
 * listener. On each edit the watcher copies the text into phoneNumber. Once the number is VALID
 * and at least minLength long, the watcher rewrites the field in national format. getPayIdValue
 * then reads the country-code form from phoneNumber, not from the field. Subclasses change
 * behaviour through the open length properties, applyHint and the overridden validity, type and
 * delivery methods.
 */
package au.com.brirenix.mobile.components.payment.addARecipient

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.SimpleTextWatcher
import app.activity.BaseNavigator
import payments.IdentifierType
import payments.PhoneNumberField

/**
 * Capture a mobile number
 */
open class MobileRecipientFragment : AbstractAddRecipientFragment() {
    // Handle user input
    protected val phoneNumber: PhoneNumberField = PhoneNumberField("")
    /**
     * The watcher is held in a field so that updateText can remove and re-add this same instance.
     */
    private val phoneTextWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            val currText = s.toString()
            // rawInput takes the text as typed on this pass, before any reformatting below.
            phoneNumber.rawInput = currText

            // If the input is valid and we've entered enough characters, show the formatted number
            if (phoneNumber.validity == PhoneNumberField.PhoneNumberValidity.VALID && phoneNumber.rawInput.length >= minLength) {
                val formatted = phoneNumber.nationalFormat
                updateText(formatted)
            }

            // Called whether or not the text was reformatted.
            onInputChanged()
        }
    }

    override fun setupFields() {
        applyHint()
        binding.newPayIdRecipientText.fieldInputType = InputType.TYPE_CLASS_PHONE
        binding.newPayIdRecipientText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        binding.newPayIdRecipientText.addTextWatcher(phoneTextWatcher)
        binding.newPayIdRecipientText.focusChangeListener = payIdFocusListener
    }

    protected fun updateText(newText: String) {
        // Detach the watcher so the programmatic change does not re-trigger formatting
        binding.newPayIdRecipientText.removeTextWatcher(phoneTextWatcher)
        // Skipping an unchanged value avoids a needless text set and error refresh.
        if (binding.newPayIdRecipientText.text != newText) {
            binding.newPayIdRecipientText.text = newText
            binding.newPayIdRecipientText.updateRequiredError()
        }
        binding.newPayIdRecipientText.addTextWatcher(phoneTextWatcher)

    }

    override fun getPayIdValue(): String = phoneNumber.countryCodeAndNumber

    override fun getPayIdType(): IdentifierType = IdentifierType.MOBL

    override fun hasValidPayId(): Boolean {
        // This uses DEFAULT_COUNT directly rather than minLength. A VALID 5-character entry
        // therefore still fails.
        return phoneNumber.validity == PhoneNumberField.PhoneNumberValidity.VALID && phoneNumber.rawInput.length >= DEFAULT_COUNT
    }

    override fun deliverResult(args: Bundle) {
        // Launched with the default argument, whereas the landline and organisation screens pass
        // false.
        BaseNavigator.obtainFromFragment(this, args).launch()
    }

    protected open val maxLength: Int
        get() = 15

    protected open val minLength: Int
        get() = DEFAULT_COUNT

    protected open fun applyHint() {
        binding.newPayIdRecipientText.hint = getString(R.string.add_npp_payee_mobile_num_hint)
    }

    companion object {
        /**
         * 3 + 3 gives 6, the shortest raw input that can reformat or pass validation here.
         */
        private const val DEFAULT_COUNT = 3 + 3
    }
}
