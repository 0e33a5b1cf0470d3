/*
 * Sets up an amount text field from the given mode. Dollar mode allows digits only, and cent mode
 * also allows a decimal point. Both modes cap the text length and attach an AmountTextWatcher that
 * reformats the text as the user types. NONE, or a null mode, leaves the field untouched.
 */
package au.com.brirenix.mobile.campsite

import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import com.google.android.material.textfield.TextInputEditText

class AmountInputConfigurer(inputMode: InputMode?, input: TextInputEditText) {

    enum class InputMode(val value: Int) {
        NONE(0),
        MONEY_CENTS(1),
        MONEY_DOLLARS(2);

        companion object {
            /**
             * Null or unmatched values give NONE, so an unknown mode leaves the field unchanged.
             */
            fun fromValue(value: Int?) = values().find { it.value == value } ?: NONE
        }
    }

    init {

        when (inputMode) {
            InputMode.MONEY_DOLLARS -> {
                input.filters = arrayOf<InputFilter>(LengthFilter(11))
                input.inputType = InputType.TYPE_CLASS_NUMBER
                input.addTextChangedListener(AmountTextWatcher(input))
            }

            InputMode.MONEY_CENTS -> {
                // The length cap counts the whole formatted text, and the watcher separately keeps
                // at most nine whole-dollar digits.
                input.filters = arrayOf<InputFilter>(LengthFilter(14))
                input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                input.addTextChangedListener(AmountTextWatcher(input))
            }

            else -> {
                // Nothing to do
            }
        }
    }
}
