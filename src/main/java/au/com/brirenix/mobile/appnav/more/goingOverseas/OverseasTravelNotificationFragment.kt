/*
 * Collects an overseas travel notice: countries, a from/to date range, an overseas email and phone
 * number, plus a link about sanctioned countries. onCreateView inflates the binding, and
 * onViewCreated then wires each field. Both date fields share one DatePickerDialog callback, and
 * the editingFromDate/editingToDate flags decide whether the picked day lands in fromCalendar or
 * toCalendar. The submit button runs validators that read those calendars and the field texts,
 * then set error text on each failing field.
 */
package au.com.brirenix.mobile.appnav.more.goingOverseas

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.binding.OverseasTravelNotificationBinding
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.ViewUtils
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import app.util.CustomTabsLauncher
import app.util.FormatUtils
import app.util.InputValidator
import html.AllowedCharsFilter
import java.util.Calendar
import java.util.GregorianCalendar

@Keep
class OverseasTravelNotificationFragment : BaseFragment() {

    companion object {
        /**
         * Each field pairs a length cap with, for email and phone, a character filter, so bad
         * input is blocked while typing rather than only at validation.
         */
        private val COUNTRIES_CHARACTER_LIMIT: InputFilter.LengthFilter = InputFilter.LengthFilter(500)
        private val EMAIL_CHARACTER_LIMIT: InputFilter.LengthFilter = InputFilter.LengthFilter(100)
        private val INTERNATIONAL_NUMBER_LIMIT: InputFilter.LengthFilter = InputFilter.LengthFilter(100)
        private val ACCEPTED_CHARACTERS = AllowedCharsFilter("1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ@*+#{}.!$%&'/=?^_`|~-")
        private val ACCEPTED_NUMBERS = AllowedCharsFilter("0123456789()-")
    }

    private var dialogBuilder: ReceiverProgressDialogBuilder? = null

    private lateinit var binding: OverseasTravelNotificationBinding

    /**
     * Only one of these two flags is true while a picker is open, so the shared date callback
     * writes to exactly one field.
     */
    private var editingFromDate: Boolean = false
    private var editingToDate: Boolean = false

    /**
     * These hold the picked days at midnight; null means not chosen yet, which
     * validateSelectedDates reports as a required-field error.
     */
    private var fromCalendar: Calendar? = null
    private var toCalendar: Calendar? = null

    private fun setupCountriesField() {
        binding.countriesInput.fieldInputType = InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
        binding.countriesInput.filters = arrayOf<InputFilter>(COUNTRIES_CHARACTER_LIMIT)
        binding.countriesInput.setEndIconOnClickListener {
            binding.countriesInput.text = ""
        }
    }

    private fun setupDateFields(context: Context) {
        setupDateInputEndIcons()
        ViewUtils.hideKeyboard(binding.txtFromDate)
        ViewUtils.hideKeyboard(binding.txtToDate)
        // Zeroing the time fields makes two picks of the same day compare equal in
        // validateSelectedDates. The month is zero-based, so picking 5 June arrives as month 5.
        val dateListener: (View, Int, Int, Int) -> Unit = { _, year, month, dayOfMonth ->
            val currentCalendar = Calendar.getInstance()
            currentCalendar.set(Calendar.YEAR, year)
            currentCalendar.set(Calendar.MONTH, month)
            currentCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            currentCalendar.set(Calendar.HOUR_OF_DAY, 0)
            currentCalendar.set(Calendar.MINUTE, 0)
            currentCalendar.set(Calendar.SECOND, 0)
            currentCalendar.set(Calendar.MILLISECOND, 0)

            if (editingFromDate) {
                // Picked dates are not compared here; an inverted range is only caught on submit.
                fromCalendar = currentCalendar
                binding.txtFromDate.text = FormatUtils.formatRelativeDay(UserContext.getInstance().serverDate.time, GregorianCalendar(year, month, dayOfMonth).time)
                binding.txtFromDate.errorText = ""
                // Clearing focus lets a later tap on the field fire a new focus gain, which
                // reopens the picker.
                binding.txtFromDate.clearFocus()
                editingFromDate = false
            }
            if (editingToDate) {
                toCalendar = currentCalendar
                binding.txtToDate.text = FormatUtils.formatRelativeDay(UserContext.getInstance().serverDate.time, GregorianCalendar(year, month, dayOfMonth).time)
                binding.txtToDate.errorText = ""
                binding.txtToDate.clearFocus()
                editingToDate = false
            }
        }
        // The picker opens only when the field gains focus, not on a click, and the keyboard is
        // hidden because the date comes from the dialog instead.
        binding.txtFromDate.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ViewUtils.hideKeyboard(binding.txtFromDate)
                editingFromDate = true
                editingToDate = false
                // The picker opens on the chosen date, or on the server date when none is chosen yet
                val serverDate = UserContext.getInstance().serverDate
                val calendar = fromCalendar ?: serverDate
                val datePickerDialog = DatePickerDialog(context, R.style.BrirenixTheme_DatePicker, { datePicker, year, month, dayOfMonth -> dateListener(datePicker, year, month, dayOfMonth) },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH))
                // Cancel resets the flag and drops focus, so the field keeps its previous date and
                // can be tapped again.
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.generic_message_canceltext)) { _, which ->
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        editingFromDate = false
                        binding.txtFromDate.clearFocus()
                    }
                }
                datePickerDialog.show()
            }
        }

        binding.txtToDate.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ViewUtils.hideKeyboard(binding.txtToDate)
                editingFromDate = false
                editingToDate = true
                val serverDate = UserContext.getInstance().serverDate
                val calendar = toCalendar ?: serverDate
                val datePickerDialog = DatePickerDialog(context, R.style.BrirenixTheme_DatePicker, { datePicker, year, month, dayOfMonth -> dateListener(datePicker, year, month, dayOfMonth) },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH))
                datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.generic_message_canceltext)) { _, which ->
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        editingToDate = false
                        binding.txtToDate.clearFocus()
                    }
                }
                datePickerDialog.show()
            }
        }
    }

    private fun setupDateInputEndIcons() {
        // If the fragment has no context, the icons are set to null.
        binding.txtFromDate.endIcon = context?.let { ContextCompat.getDrawable(it, R.drawable.campfire_calendar) }
        binding.txtToDate.endIcon = context?.let { ContextCompat.getDrawable(it, R.drawable.campfire_calendar) }
    }

    private fun setupEmailAddressOverseasPhoneFields() {
        // The character filter comes before the length cap, so characters other than digits,
        // brackets and hyphens are dropped before the 100-character limit is counted.
        binding.overseasPhoneInput.filters = arrayOf<InputFilter>(ACCEPTED_NUMBERS, INTERNATIONAL_NUMBER_LIMIT)
        binding.overseasPhoneInput.fieldInputType = InputType.TYPE_CLASS_PHONE
        binding.overseasEmailInput.fieldInputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        binding.overseasEmailInput.filters = arrayOf<InputFilter>(ACCEPTED_CHARACTERS, EMAIL_CHARACTER_LIMIT)
        binding.overseasEmailInput.setEndIconOnClickListener {
            binding.overseasEmailInput.text = ""
        }
    }

    private fun setupSubmitButton() {
        binding.submitButton.isEnabled = true
        // The debounced listener stops rapid repeat taps from running validation more than once.
        binding.submitButton.setOnClickListener(DebouncedClickListener {
            submitOverseasTravelNotification()
        })
    }

    /**
     * All three validators are called one after another instead of being chained with &&, so every
     * invalid field shows its error after a single tap.
     */
    private fun submitOverseasTravelNotification() {
        validateCountries()
        validateSelectedDates()
        validateEmail()
    }

    private fun validateCountries(): Boolean {
        return when {
            // Only an empty field fails; whitespace-only text counts as filled.
            binding.countriesInput.text.isEmpty() -> {
                binding.countriesInput.errorText = getString(R.string.going_overseas_required_field)
                false
            }
            else -> {
                true
            }
        }
    }

    private fun validateEmail(): Boolean {
        return when {
            binding.overseasEmailInput.text.isEmpty() -> {
                binding.overseasEmailInput.errorText = getString(R.string.going_overseas_required_field)
                false
            }
            // Reached only for non-empty text, so an empty field shows the required message rather
            // than the incorrect-email one.
            !InputValidator.getInstance().isValidEmail(binding.overseasEmailInput.text) -> {
                binding.overseasEmailInput.errorText = getString(R.string.going_overseas_incorrect_email)
                false
            }
            else -> {
                true
            }
        }
    }

    private fun validateSelectedDates(): Boolean {
        // Both missing dates are flagged before the when below, so with neither date set both
        // fields show errors even though it returns at the first branch.
        if (fromCalendar == null) {
            binding.txtFromDate.errorText = getString(R.string.going_overseas_required_field)
        }
        if (toCalendar == null) {
            binding.txtToDate.errorText = getString(R.string.going_overseas_required_field)
        }
        return when {
            !bothDatesEntered() -> false
            // The !! operators are safe because the first branch has already returned false if
            // either calendar is null. A range that ends before it starts fails here. For example,
            // from 10 March and to 9 March puts the error on the to field, while from and to both
            // on 10 March passes because compareTo returns 0.
            fromCalendar!!.time.compareTo(toCalendar!!.time) > 0 -> {
                binding.txtFromDate.errorText = ""
                binding.txtToDate.errorText = getString(R.string.going_overseas_incorrect_from_date)
                false
            }
            else -> {
                binding.txtFromDate.errorText = ""
                binding.txtToDate.errorText = ""
                true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = OverseasTravelNotificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The saved dates are dropped only here, when the fragment is destroyed; a view recreated
        // in between keeps them for the pickers.
        this.dialogBuilder = null
        toCalendar = null
        fromCalendar = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs only while the fragment is attached to a context, which setupDateFields needs
        // in order to build its dialogs.
        context?.let {
            setupCountriesField()
            setupDateFields(it)
            setupEmailAddressOverseasPhoneFields()
            setupSubmitButton()
            setupLearnMoreAboutSanctionedCountries()
        }
    }

    private fun bothDatesEntered(): Boolean = fromCalendar != null && toCalendar != null

    private fun setupLearnMoreAboutSanctionedCountries() {
        ViewUtils.setClickAction(binding.learnMoreAboutSanctionedCountriesButton) {
            // The URL is read from resources each time it is tapped, and it opens only if a
            // context is still available.
            val url = getString(R.string.overseas_travel_notice_sanction_message_link_url)
            val uri = Uri.parse(url)
            context?.let {
                CustomTabsLauncher.forContext(it).openUrl(uri)
            }
        }
    }
}
