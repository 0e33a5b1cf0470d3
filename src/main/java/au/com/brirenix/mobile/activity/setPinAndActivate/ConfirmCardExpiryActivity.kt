/*
 * Collects a card expiry as MM/YY, reformats the text as the user types and only moves on to
 * ChangeCardPinActivity once the date is not in the past. onCreate reads the card and the PIN
 * options from the intent, then wires a text watcher and an editor action listener to the input.
 * The watcher inserts or removes the slash, drops impossible month digits, shows an error at full
 * length and enables the submit button from isExpiryValid. Submit writes the expiry without its
 * slash into the shared options object and passes that object and the card on.
 */
package au.com.brirenix.mobile.activity.setPinAndActivate

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import app.binding.ConfirmCardExpiryBinding
import app.config.ToolbarAction
import app.terms.ActivateCardChangePinOptions
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.BaseActivity
import au.com.brirenix.mobile.components.SimpleTextWatcher
import payments.DigitalCard
import java.util.Calendar

class ConfirmCardExpiryActivity : BaseActivity() {

    companion object
    private var cardDetails: DigitalCard? = null
    private lateinit var binding: ConfirmCardExpiryBinding
    private val dateDelimiter = '/'
    /**
     * The first alternative accepts a full month from 01 to 12; the second accepts a lone 0 or 1
     * while the first digit is being typed, so 2 or 13 fail to match.
     */
    private val expiryRegex = Regex("(0[1-9]|1[0-2])|([01]\\b)")
    private var cardPinOptions: ActivateCardChangePinOptions? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setup runs only when the base activity has not asked to finish and is not locked;
        // otherwise binding is never assigned.
        if (!finishRequested && !isLocked()) {
            cardDetails = intent.getParcelableExtra(DigitalCard::class.java.canonicalName)
            cardPinOptions =
                intent.getParcelableExtra("cardActivateChangePinOptions")
            pageName = getString(R.string.analytics_confirm_expiry_page_name)
            val featureName = getString(R.string.analytics_activate_card_feature_name)
            analyticsTracker.trackTaskCommenced(featureName)

            toolbarAction = ToolbarAction.UP
            binding = ConfirmCardExpiryBinding.inflate(layoutInflater)
            setContentView(binding.root)

            setTitle(R.string.confirm_card_expiry_title)
            setupTextWatcher()
            setupEditorListener()
            // Submit starts disabled; the watcher enables it once isExpiryValid holds.
            setSubmitEnabled(false)
            binding.submitButton.setOnClickListener { submit() }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }

    fun getExpiryText() = binding.expiryInputText.text.toString()

    /**
     * Accepts only five characters that split on the slash into two two-digit parts, compared with
     * dateProvider's date. With current month 3 and two-digit year 25: 02/25 is expired, 03/25 and
     * 01/26 pass, and 12/24 fails because its year is earlier.
     */
    private fun isExpiryValid(): Boolean {
        if (getExpiryText().length == 5) {
            val month = getExpiryText().substringBefore(dateDelimiter)
            val year = getExpiryText().substringAfter(dateDelimiter)

            if (month.length == 2 && year.length == 2) {
                val calendar = dateProvider.getCalendar()
                val tdMonth = calendar.get(Calendar.MONTH) + 1
                val tdYearLastTwoDigits = calendar.get(Calendar.YEAR) % 100

                val isPastMonth = tdMonth > month.toInt()
                val isExpired = year.toInt() == tdYearLastTwoDigits && isPastMonth
                return when {
                    isExpired -> false
                    year.toInt() >= tdYearLastTwoDigits -> true
                    else -> false
                }
            }
        }
        return false
    }

    private fun submit() {
        if (isExpiryValid()) {
            // Strips the slash, so 07/27 is stored as 0727; this must happen before openChangePin,
            // which sends the same options object. If no options arrived, nothing is stored but
            // navigation still happens.
            cardPinOptions?.cardExpiryMonthYear = getExpiryText().replace(dateDelimiter.toString(),"")
            openChangePin()
        }
    }

    private fun openChangePin() {
        val intent = Intent(this, ChangeCardPinActivity::class.java)
        intent.putExtra(DigitalCard::class.java.canonicalName, cardDetails)
        intent.putExtra("cardActivateChangePinOptions", cardPinOptions)
        startActivity(intent)
    }

    private fun setupEditorListener() {
        // Enter or Done goes through the button click, so the same submit check applies; returning
        // false leaves the event to default handling.
        binding.expiryInputText.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) ||
                actionId == EditorInfo.IME_ACTION_DONE
            ) {
                binding.submitButton.performClick()
            }
            false
        }
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        binding.submitButton.isEnabled = enabled
    }

    private fun setupTextWatcher() {
        binding.expiryInputText.addTextChangedListener(object : SimpleTextWatcher() {
            // Set while the watcher itself rewrites the text
            private var updating = false

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (updating) return
                with(s.toString()) {
                    // Adds the delimiter after the two month digits
                    if (length == 3 && before == 0) {
                        // Typing 0, 7 then 2 gives 072, which is rewritten as 07/2 with the cursor
                        // at the end.
                        StringBuilder(this)
                            .insert(2, dateDelimiter).toString()
                            .also { updateText(it) }
                    }

                    // Any single-character deletion while a slash remains removes one more
                    // character: 07/25 becomes 07/2 and then 07/, and 07/ becomes 07.
                    if (contains(dateDelimiter) && count == 0 && before == 1) {
                        dropLast(1).also {
                            updateText(it)
                        }
                    }

                    // Drops a digit that cannot start a valid month
                    if (getExpiryText().length < 3 &&
                        getExpiryText().isNotEmpty() &&
                        !expiryRegex.matches(getExpiryText())
                    ) {
                        // Reads the field again rather than s, since the rewrites above may have
                        // changed it. Typing 2 first fails the regex and leaves empty text, and 14
                        // is cut back to 1.
                        val text = getExpiryText().dropLast(1)
                        updateText(text)
                    }

                    // The error appears only at full length, so a partly typed date is not
                    // flagged.
                    if (!isExpiryValid() && getExpiryText().length == 5) {
                        binding.expiryInputLayout.isErrorEnabled = true
                        binding.expiryInputLayout.error = getString(R.string.confirm_card_expiry_error)
                    } else {
                        binding.expiryInputLayout.isErrorEnabled = false
                        binding.expiryInputLayout.error = null
                    }

                    setSubmitEnabled(isExpiryValid())
                }
            }

            // The flag stops the onTextChanged call that setText triggers from running the rules
            // again, and the cursor is moved to the end of the new text.
            private fun updateText(text: String) {
                updating = true
                binding.expiryInputText.setText(text)
                binding.expiryInputText.setSelection(getExpiryText().length)
                updating = false
            }
        })
    }
}
