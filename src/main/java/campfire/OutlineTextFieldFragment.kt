/*
 * Shows a catalogue screen of outline text fields: a dropdown filled with three fixed labels, a
 * second text field checked both when its focus changes and on each edit, and a third field with
 * input turned off. The binding is created in onCreateView and then read by onViewCreated and by
 * both listeners, so onCreateView must run first. Both listeners write the same errorText, so
 * whichever ran last decides the error shown.
 */
package campfire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.SimpleTextWatcher
import app.binding.CatalogueOutlineTextFieldBinding
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding

class OutlineTextFieldFragment : AppNavFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: CatalogueOutlineTextFieldBinding

    /**
     * A blank field shows the required error, whether or not it has focus. When the field holds
     * text, the error clears.
     */
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        with(binding.textField2) {
            text = binding.textField2.text
            errorText =
                when {
                    // Text of only spaces counts as blank, so a field holding "  " gets the
                    // required error.
                    binding.textField2.text.isBlank() -> "This field is required"
                    else -> ""
                }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CatalogueOutlineTextFieldBinding.inflate(inflater, container, false).apply {
            ViewUtils.applyPadding(catalogueOutlineTextFieldScrollView, this@OutlineTextFieldFragment.getFragmentPadding())
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val items = arrayOf("\uD83D\uDC08 Cat 1", "\uD83D\uDC31 Cat 2", "\uD83E\uDD81 Cat 3")
        // Each label is shown in the platform's dropdown row layout.
        val adapter = ArrayAdapter(view.context, android.R.layout.simple_spinner_dropdown_item, items)
        binding.select.setAdapter(adapter)

        with(binding) {
            textField2.helperText = "must be 3 or less characters"
            textField2.focusChangeListener = View.OnFocusChangeListener { view, hasFocus -> onFocusChanged(view, hasFocus) }
            textField2.addTextWatcher(object : SimpleTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    val text = binding.textField2.text
                    binding.textField2.errorText =
                        when {
                            // Empty error text clears the error. A 2-character entry clears it
                            // only if it holds no character other than a digit. A 4-character
                            // entry always gets the custom error.
                            text.length <= 3 && !Regex("[^0-9]").containsMatchIn(text) -> ""
                            else -> "This is custom error text"
                        }
                }
            })
            textField3.inputEnabled = false
            textField3.helperText = "inputEnabled = false"
        }
    }
}
