package text

import android.text.Editable
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField

/**
 * @param formattingBehaviour govern triggering formatting on afterTextChanged and after successful validation
 * @param validationBehaviour govern triggering validation on afterTextChanged
 * @param validators    text validators (optional)
 * @param textFormatter text formatter (optional)
 */
class FormattingValidatingWatcher(
        private val formattingBehaviour: TextWatcherBehaviours.FormattingBehaviour,
        private val validationBehaviour: TextWatcherBehaviours.ValidationBehaviour,
        textField: CampfireOutlineTextField,
        validators: List<TextFilter> = emptyList(),
        textFormatter: TextFormatter? = null)
    : ValidatedTextWatcher(textField, validators, textFormatter) {

    private var multiCharInsert: Boolean = false

    override fun afterTextChanged(s: Editable?) {
        // While setTextSilently is writing, this callback fires again. Returning here stops
        // formatting from re-entering itself in a loop.
        if (isSettingText()) {
            // Cursor position and text content would be set silently.
            return
        }

        // Checked in priority order, so each edit validates at most once. When onEveryChange is set,
        // whileInvalid and onMultiCharInsert never change the outcome.
        if (validationBehaviour.hasValidationFlag(TextWatcherBehaviours.ValidationBehaviour.onEveryChange)) {
            validate()
        }
        else if (validationBehaviour.hasValidationFlag(TextWatcherBehaviours.ValidationBehaviour.whileInvalid) && hasError()) {
            validate()
        }
        else if (validationBehaviour.hasValidationFlag(TextWatcherBehaviours.ValidationBehaviour.onMultiCharInsert) && multiCharInsert) {
            validate()
        }

        // Runs after validation. With onEveryChange and afterValidation both set, a passing validation
        // formats in onValidated and then formats again here.
        if (formattingBehaviour.hasFormattingFlag(TextWatcherBehaviours.FormattingBehaviour.onEveryChange)) {
            applyFormatting()
        }
        else if (formattingBehaviour.hasFormattingFlag(TextWatcherBehaviours.FormattingBehaviour.onMultiCharInsert) && multiCharInsert) {
            applyFormatting()
        }
    }

    override fun onValidated() {
        if (formattingBehaviour.hasFormattingFlag(TextWatcherBehaviours.FormattingBehaviour.afterValidation)) {
            applyFormatting()
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, lengthAdded: Int) {
        // The fourth argument is the number of characters replacing the old range, so a paste of 2
        // or more characters sets this. Android calls this before afterTextChanged for the same
        // edit.
        multiCharInsert = lengthAdded > 1
    }

    private fun hasError(): Boolean {
        // An empty string counts as no error, because validate clears the error with "".
        return textField.errorText != null && textField.errorText!!.isNotEmpty()
    }
}
