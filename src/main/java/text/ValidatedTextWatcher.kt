package text

import android.text.TextWatcher
import au.com.brirenix.mobile.campsite.CampfireOutlineTextField

/**
 * A base class for implementing a [TextWatcher] that applies validation and/or formatting differently.
 *
 * When making an implementation, make sure to watch for [isSettingText] in [TextWatcher.afterTextChanged] then
 * apply your validation/formatting as required.
 *
 * When you require formatting to be re-applied e.g. by the [TextFormatter], use the [setTextSilently] method as this
 * marks the change so the [TextWatcher] can ignore the resulting callback, breaking an infinite loop.
 *
 *
 * @param textField - backing field to apply watched text using [textField]
 * @param validators - list of [TextFilter]s to validate the field input. If empty, then no validation is taking place.
 * @param textFormatter - [TextFormatter] to apply formatting on the field input. If null, then no formatting takes
 *                        place.
 */
abstract class ValidatedTextWatcher(protected val textField: CampfireOutlineTextField,
                                    private var validators: List<TextFilter>,
                                    private var textFormatter: TextFormatter?) : TextWatcher {

    /**
     * True only while setTextSilently is running, so subclasses can ignore the callbacks caused by
     * their own writes.
     */
    private var isSettingText: Boolean = false

    protected fun isSettingText() : Boolean {
        return isSettingText
    }

    protected fun setTextSilently(newText: CharSequence) {
        isSettingText = true
        // Setting the text fires the TextWatcher callbacks synchronously, so the flag must already
        // be set here.
        textField.text = newText
        // The cursor always moves to the end, wherever the edit happened.
        textField.setSelection(newText.length)
        isSettingText = false
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    open fun applyFormatting() {
        textFormatter?.apply {
            // A null result from format leaves the field untouched.
            val formattedText = format(textField.text) ?: return
            setTextSilently(formattedText)
        }
    }

    /**
     * Applies the [CharSequence] watched to all registered [TextFilter]s and returns true if it has passed all
     * filters.
     *
     * When returning false then the campfire text field is updated with the first failing [TextFilter] generating the
     * error message for failing validation.
     *
     * @return true if all validators pass, false otherwise.
     */
    open fun validate(): Boolean {
        // Validators run in list order and stop at the first failure, so that validator's message
        // is shown. An empty list always passes.
        val failedTextFilter: TextFilter? = validators.find { !it.matches(textField.text) }

        if (failedTextFilter != null) {
            textField.errorText = failedTextFilter.filter(textField.text)
            return false
        }
        else {
            // Clears the error with an empty string rather than null.
            textField.errorText = ""
            // onValidated may reformat, so the text can differ after this returns.
            onValidated()
            return true
        }
    }

    /**
     * Callback for when validation has passed.
     */
    abstract fun onValidated()

    fun addValidator(validator : TextFilter) : ValidatedTextWatcher {
        // Appended last, so it is checked after all existing validators.
        validators = validators.plus(validator)
        return this
    }

    /**
     * Replaces any previous formatter.
     */
    fun setFormatter(formatter: TextFormatter) : ValidatedTextWatcher {
        this.textFormatter = formatter
        return this
    }
}
