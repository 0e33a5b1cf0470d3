/*
 * Wraps a Material TextInputLayout and its AutoCompleteTextView, taken from an inflated binding,
 * into one dropdown select view. Its hint, text, end icon, enabled state and error text properties
 * read and write straight through to those inner views. Required-field checks come from a focus
 * listener and a text watcher attached at construction. Both set errorText to requiredFieldMessage
 * when the field is required and blank. Callers can also recompute the error with
 * refreshErrorText, and setTextItem fills the text from the adapter given to setAdapter.
 */
package au.com.brirenix.mobile.campsite

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import app.binding.CampfireSelectBinding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.domain.BrirenixApplication
import com.google.android.material.textfield.TextInputLayout

class CampfireSelect @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated without a parent, so the root has no layout params until init assigns them.
     */
    private val binding = CampfireSelectBinding.inflate(LayoutInflater.from(context))
    /**
     * Kept so setTextItem can look up items by position, and null until setAdapter is called.
     */
    private var adapter: ArrayAdapter<String>? = null
    /**
     * Read on every check by both listeners and refreshErrorText, so changing it later affects the
     * next check without reattaching anything.
     */
    var requiredField: Boolean = false
    private val input: AutoCompleteTextView
        get() = binding.campfireSelectTextInput
    private val inputLayout: TextInputLayout
        get() = binding.campfireSelectTextInputLayout

    init {
        // Makes the inflated root fill the width and wrap its height, because inflating without a
        // parent leaves it with no params.
        binding.root.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        attrs?.let { readAttributes(context, it) }
        addView(binding.root)
        addListeners()
    }

    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.CampfireSelect)

        // Goes through the hint setter, so an XML hint also turns off the expanded hint and
        // becomes the input's content description.
        hint = styledAttrs.getString(R.styleable.CampfireSelect_selectHint)
        requiredField = styledAttrs.getBoolean(R.styleable.CampfireSelect_selectRequired, false)

        styledAttrs.recycle()
    }

    private fun addListeners() {
        // Losing focus on a blank required field shows the message, and gaining focus on a blank
        // field clears any error. A later call to setOnFocusChangeListener or
        // setOnFocusChangedListener replaces this listener.
        input.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (!hasFocus && requiredField && text.isBlank()) {
                    errorText = requiredFieldMessage
                } else if (hasFocus && text.isBlank()) {
                    errorText = ""
                }
            }

        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                /** Not used */
            }

            override fun afterTextChanged(editable: Editable?) {
                /** Not used */
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, so deleting the last character of a required field shows the
                // message at once. Any non-empty text disables and clears the error.
                if (requiredField && (charSequence == null || charSequence.isEmpty())) {
                    errorText = requiredFieldMessage
                } else {
                    inputLayout.isErrorEnabled = false
                    inputLayout.error = null
                }
            }
        })
    }

    private val requiredFieldMessage: String
        get() {
            // With the hint "Site", the message is "Site", a space, then the is_required string.
            // With no hint, the field_is_required string is used instead. Both strings come from
            // the application context, not from this view's context.
            return if (inputLayout.hint.isNullOrBlank()) {
                BrirenixApplication.getAppContext().getString(R.string.campfire_outline_textfield_field_is_required)
            } else {
                String.format(
                    "%s %s",
                    inputLayout.hint.toString(),
                    BrirenixApplication.getAppContext().getString(R.string.campfire_outline_textfield_is_required)
                )
            }
        }

    var hint: CharSequence?
        get() {
            return inputLayout.hint
        }
        set(value) {
            inputLayout.hint = value
            inputLayout.isExpandedHintEnabled = false
            value?.let { setInputContentDescription(it) }
        }

    fun setAdapter(adapter: ArrayAdapter<String>?) {
        this.adapter = adapter
        input.setAdapter(adapter)
    }

    var endIcon: Drawable?
        get() {
            return inputLayout.endIconDrawable
        }
        set(icon) {
            inputLayout.endIconMode = TextInputLayout.END_ICON_CUSTOM
            inputLayout.endIconDrawable = icon
        }

    var inputEnabled: Boolean
        get() {
            return inputLayout.isEnabled
        }
        set(value) {
            inputLayout.isEnabled = value
        }

    var errorText: CharSequence?
        get() {
            return inputLayout.error
        }
        set(value) {
            // Null becomes an empty string, which setErrorText treats as blank, so it only
            // disables the error display.
            setErrorText(value?.toString() ?: "")
        }

    private fun setErrorText(errorText: String?) {
        // Blank text only turns the error display off and leaves the stored error in place, while
        // any other text enables the display and shows it.
        if (errorText != null && errorText.isBlank()) {
            inputLayout.isErrorEnabled = false
        } else {
            inputLayout.isErrorEnabled = true
            inputLayout.error = errorText
        }
    }

    /**
     * The getter returns a String copy of the input, so a held result does not follow later edits.
     * The setter replaces the Editable and so triggers the text watcher.
     */
    var text: CharSequence
        get() = input.text.toString()
        set(value) {
            input.text = Editable.Factory.getInstance().newEditable(value)
        }

    fun setOnItemClickListener(function: () -> Unit) {
        input.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ -> function() }
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        input.onItemClickListener = listener
    }

    fun refreshErrorText() {
        // Uses the same rule as the focus listener on blur: required and blank gives the message,
        // otherwise an empty string hides the error.
        errorText = if (requiredField && text.isBlank()) {
            requiredFieldMessage
        } else {
            ""
        }
    }

    /**
     * Applies to the inner input rather than this layout, and replaces the checking focus listener
     * set up in addListeners.
     */
    override fun setOnFocusChangeListener(listener: OnFocusChangeListener) {
        input.onFocusChangeListener = listener
    }

    fun setOnFocusChangedListener(function: (Boolean) -> Unit) {
        input.onFocusChangeListener = OnFocusChangeListener { _, hasFocus -> function.invoke(hasFocus) }
    }

    fun setOnLayoutClickListener(listener: OnClickListener) {
        input.setOnClickListener(listener)
    }

    fun setEndIconOnClickListener(listener: OnClickListener) {
        inputLayout.setEndIconOnClickListener(listener)
    }

    fun setInputContentDescription(contentDescription: CharSequence) {
        input.contentDescription = contentDescription
    }

    /**
     * The position indexes the adapter given to setAdapter, and with no adapter the text is set to
     * null.
     */
    fun setTextItem(position: Int) {
        // Passing false as the filter parameter prevents filtering the dropdown
        input.setText(adapter?.getItem(position), false)
    }
}
