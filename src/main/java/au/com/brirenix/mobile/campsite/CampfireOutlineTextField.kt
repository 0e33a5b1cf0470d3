/*
 * Wraps a Material outlined text field in a tile row. The XML attributes are forwarded to the
 * inner TextInputLayout and edit text, and the formatting and validation keys are turned into an
 * optional ValidatedTextWatcher. Required-field errors come from three places: a built-in watcher
 * while typing, focus changes, and updateRequiredError. Once a ValidatedTextWatcher is attached,
 * it takes over from the built-in watcher. init must find inputLayout and inputEditText before
 * applyAttributes runs, because the property setters it calls write straight into them.
 */
package au.com.brirenix.mobile.campsite

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.ui.ext.getDefaultValue
import app.ui.ext.hideKeyboard
import app.ui.ext.showKeyboard
import text.TextWatcherBehaviours
import text.ValidatedTextWatcher

class CampfireOutlineTextField @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TileRowLayout(context, attrs, defStyleAttr) {
    private lateinit var inputLayout: TextInputLayout
    private val inputEditText: TextInputEditText
    /**
     * Comes from XML in applyAttributes or from setTextAdapter. While it is set, it replaces the
     * built-in textWatcher on the edit text.
     */
    private var textAdapter: ValidatedTextWatcher? = null

    val adapter: ValidatedTextWatcher?
        get() = textAdapter

    private var clickable = true

    /**
     * Read by the built-in watcher, onFocusChanged and updateRequiredError. When it is false, none
     * of them ever shows the required message.
     */
    var requiredField = false

    /**
     * While typing, an empty required field shows requiredFieldMessage. Any other text turns off
     * and clears whatever error is showing, including one set by other code.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (requiredField && (s == null || s.isEmpty())) {
                errorText = requiredFieldMessage
            } else {
                inputLayout.isErrorEnabled = false
                inputLayout.error = null
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }

    var prefixText: CharSequence? = null
        set(value) {
            field = value
            inputLayout.prefixText = value
        }

    var suffixText: CharSequence? = null
        set(value) {
            field = value
            inputLayout.suffixText = value
        }

    var helperText: CharSequence? = null
        set(value) {
            field = value
            inputLayout.helperText = value
        }

    var hint: CharSequence? = null
        set(value) {
            field = value
            inputLayout.hint = value
            // A null hint leaves the previous content description in place.
            if (value != null) {
                setInputContentDescription(value)
            }
        }

    var placeholder: CharSequence? = null
        set(value) {
            field = value
            inputLayout.placeholderText = value
        }

    /**
     * Read only by attachFormatter at the end of init, so a value assigned afterwards is not
     * applied to the configurer built there.
     */
    var formatType: AmountInputConfigurer.InputMode? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_campfire_text_input, this)

        val inputBackground = findViewById<ConstraintLayout>(R.id.campfireTextInputLayoutBackground)
        // These casts depend on the layout's nesting: background, then TextInputLayout, which
        // holds the edit text. Reordering the XML breaks them.
        inputLayout = inputBackground.getChildAt(0) as TextInputLayout
        inputEditText = inputLayout.editText as TextInputEditText

        // applyAttributes must come before attachAdapter, which attaches the watcher built there,
        // and before attachFormatter, which reads the formatType set there.
        applyAttributes(context, attrs)
        syncTopMargin()
        registerListeners()
        attachAdapter()
        run { characterCount = -1 }
        attachFormatter()
    }

    var campfireTextInputClickable: Boolean
        get() = inputEditText.isClickable
        set(value) {
            clickable = value
            inputEditText.isClickable = value
        }

    var campfireTextInputId: Int
        get() = inputEditText.id
        set(value) {
            inputEditText.id = value
        }

    var campfireTextInputLayoutId: Int
        get() = inputLayout.id
        set(value) {
            inputLayout.id = value
        }

    /**
     * A positive value both sets the limit and turns the counter on; zero or a negative value
     * turns it off. For example, 20 shows a 20-character counter, while -1 hides it.
     */
    var characterCount: Int
        get() = inputLayout.counterMaxLength
        set(value) {
            inputLayout.counterMaxLength = value
            inputLayout.isCounterEnabled = value > 0
        }

    /**
     * A null value becomes "", which setErrorText treats as blank and so turns error display off.
     */
    var errorText: CharSequence?
        get() = inputLayout.error
        set(value) {
            setErrorText(value?.toString() ?: "")
        }

    var fieldInputType: Int
        get() = inputEditText.inputType
        set(value) {
            inputEditText.inputType = value
        }

    var filters: Array<InputFilter>
        get() = inputEditText.filters ?: arrayOf()
        set(value) {
            inputEditText.filters = value
        }

    var focusChangeListener: OnFocusChangeListener
        get() = inputEditText.onFocusChangeListener
        set(value) {
            inputEditText.onFocusChangeListener = value
        }

    var imeOptions: Int
        get() = inputEditText.imeOptions
        set(value) {
            inputEditText.imeOptions = value
        }

    var inputEnabled: Boolean
        get() = inputEditText.isEnabled
        set(value) {
            inputEditText.isEnabled = value
            inputLayout.isEnabled = value
        }

    /**
     * The getter returns a String copy of the text. The setter replaces the whole Editable, so
     * every attached text watcher runs, including the required-field check.
     */
    var text: CharSequence
        get() = inputEditText.text.toString()
        set(value) {
            inputEditText.text = Editable.Factory.getInstance().newEditable(value)
        }

    /**
     * Uses the edit text's own hint. When it is non-blank, the result is that hint, a space, then
     * the "is required" string; otherwise it is the generic "field is required" string.
     */
    private val requiredFieldMessage: String
        get() {
            return if (!inputEditText.hint.isNullOrBlank()) {
                String.format("%s %s", inputEditText.hint.toString(), BrirenixApplication.getAppContext().getString(R.string.campfire_outline_textfield_is_required))
            } else {
                BrirenixApplication.getAppContext().getString(R.string.campfire_outline_textfield_field_is_required)
            }
        }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CampfireOutlineTextField)

            helperText = styledAttributes.getString(R.styleable.CampfireOutlineTextField_fieldHelperText)
            hint = styledAttributes.getString(R.styleable.CampfireOutlineTextField_fieldHint)
            placeholder = styledAttributes.getString(R.styleable.CampfireOutlineTextField_fieldPlaceholder)
            prefixText = styledAttributes.getString(R.styleable.CampfireOutlineTextField_fieldPrefixText)
            requiredField = styledAttributes.getBoolean(R.styleable.CampfireOutlineTextField_fieldRequired, false)
            // When the XML gives this view an id, each of the two inner views gets that id plus a
            // different fixed offset, so neither shares the outer view's id.
            campfireTextInputId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.generateViewId()) + 1133772615
            campfireTextInputLayoutId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", View.generateViewId()) + 1182871231
            campfireTextInputClickable = styledAttributes.getBoolean(R.styleable.CampfireOutlineTextField_textInputClickable, true)

            // When an attribute is absent, its key falls back to resources.getDefaultValue().
            val key = styledAttributes.getInt(R.styleable.CampfireOutlineTextField_inputMode, resources.getDefaultValue())
            formatType = AmountInputConfigurer.InputMode.fromValue(key)

            val formattingKey = styledAttributes.getInt(R.styleable.CampfireOutlineTextField_textFormatting, resources.getDefaultValue())
            val formattingBehaviour = TextWatcherBehaviours.FormattingBehaviour(formattingKey)
            val validationKey = styledAttributes.getInt(R.styleable.CampfireOutlineTextField_textValidation, resources.getDefaultValue())
            val validationBehaviour = TextWatcherBehaviours.ValidationBehaviour(validationKey)
            // The watcher is only built here; attachAdapter puts it on the edit text later in
            // init.
            textAdapter = TextWatcherBehaviours.createWatcher(formattingBehaviour, validationBehaviour, this)

            styledAttributes.recycle()
        } else {
            campfireTextInputId = campfireTextInputId
            campfireTextInputLayoutId = campfireTextInputLayoutId
        }
    }

    /**
     * Copies the top margin of the TextInputLayout's last child onto the background container, and
     * requests a layout only if the value changed. For example, a child margin of 8 against a
     * container margin of 0 sets the container to 8. If the child's params have no margins, the
     * value used is 0.
     */
    private fun syncTopMargin() {
        val bottomView: View = inputLayout.children.last()
        val self: ViewGroup.MarginLayoutParams? = findViewById<View>(R.id.campfireTextInputLayoutBackground).layoutParams as? ViewGroup.MarginLayoutParams
        val bottom: ViewGroup.MarginLayoutParams? = bottomView.layoutParams as? ViewGroup.MarginLayoutParams
        val bottomMargin = bottom?.topMargin ?: 0

        if (self?.topMargin != bottomMargin) {
            self?.topMargin = bottomMargin
            requestLayout()
        }
    }

    private fun registerListeners() {
        inputEditText.apply {
            onFocusChangeListener = OnFocusChangeListener { v: View, hasFocus: Boolean -> onFocusChanged(v, hasFocus) }
            addTextChangedListener(textWatcher)
        }
    }

    /**
     * Leaving a blank required field shows the error, and entering a blank field hides it. With
     * any non-blank text, the error is left as it was.
     */
    private fun onFocusChanged(v: View, hasFocus: Boolean) {
        text = text
        val txt = text

        if (!hasFocus && txt.isBlank() && requiredField) {
            errorText = requiredFieldMessage
        } else if (hasFocus && txt.isBlank()) {
            errorText = ""
        }
    }

    /**
     * Focus actually sits on the inner edit text, so it has to be cleared as well.
     */
    override fun clearFocus() {
        super.clearFocus()
        inputEditText.clearFocus()
    }

    private fun attachFormatter() {
        AmountInputConfigurer(formatType, inputEditText)
    }

    /**
     * Without an adapter, the built-in watcher stays. With one, typing no longer triggers the
     * required check, but focus changes and updateRequiredError still do.
     */
    private fun attachAdapter() {
        textAdapter?.let { textAdapterValue: ValidatedTextWatcher ->
            removeTextWatcher(textWatcher)
            addTextWatcher(textAdapterValue)
        }
    }

    /**
     * The previous adapter is removed first so two validators never run together. Removing the
     * already detached built-in watcher again has no effect.
     */
    fun setTextAdapter(adapter: ValidatedTextWatcher) {
        textAdapter?.let {
            removeTextWatcher(it)
        }
        textAdapter = adapter
        attachAdapter()
    }

    /**
     * Unlike characterCount, this leaves counterMaxLength unchanged.
     */
    fun setCounterEnabled(enabled: Boolean) {
        inputLayout.isCounterEnabled = enabled
    }

    fun setEndIconOnClickListener(listener: OnClickListener) {
        inputLayout.setEndIconOnClickListener(listener)
    }

    /**
     * A blank message only disables error display and leaves the stored error text in place. A
     * null message enables display with no error text.
     */
    private fun setErrorText(message: String?) {
        if (message != null && message.isBlank()) {
            inputLayout.isErrorEnabled = false
        } else {
            inputLayout.isErrorEnabled = true
            inputLayout.error = message
        }
    }

    fun setInputContentDescription(contentDescription: CharSequence) {
        inputEditText.contentDescription = contentDescription
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        inputEditText.setOnEditorActionListener(listener)
    }

    fun setSelection(selection: Int) {
        inputEditText.setSelection(selection)
    }

    fun addTextWatcher(textWatcher: TextWatcher) {
        inputEditText.addTextChangedListener(textWatcher)
    }

    fun removeTextWatcher(textWatcher: TextWatcher) {
        inputEditText.removeTextChangedListener(textWatcher)
    }

    fun hideKeyboard() {
        inputEditText.hideKeyboard()
    }

    fun showKeyboard() {
        inputEditText.showKeyboard()
    }

    fun moveCursorToEnd() {
        inputEditText.setSelection(inputEditText.length())
    }

    /**
     * Lets callers check a required field on demand, for example before submitting, without a
     * focus change. An empty result turns error display off.
     */
    fun updateRequiredError() {
        errorText = if (requiredField && text.isBlank()) requiredFieldMessage else ""
    }

    companion object
}
