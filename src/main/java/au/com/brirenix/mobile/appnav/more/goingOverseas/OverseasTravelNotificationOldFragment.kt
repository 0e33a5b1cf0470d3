/*
 * Drives a form for notifying an overseas trip: countries, a from and to date, an email and a
 * phone number. Focus and text listeners check each field and call setSubmitButtonState, which
 * enables submit only when countries is non-empty, both dates are set and in order, and the email
 * is valid. Submitting sends a ZenveDorRequest through RequestDispatcher under TAG and shows a
 * cancelable progress dialog. A LifecycleAwareBroadcastReceiver registered with the string
 * "ZenveDorRequest" handles the reply. On success it opens TravelAdviceActivity and finishes the
 * host activity; on any other result it only dismisses the dialog.
 */
package au.com.brirenix.mobile.appnav.more.goingOverseas

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import app.base.ApiResponse
import app.base.RequestDispatcher
import app.binding.OverseasTravelNotificationOldBinding
import app.request.ZenveDorRequest
import app.ui.ReceiverProgressDialogBuilder
import app.ui.ext.hideKeyboard
import app.util.FormatUtils
import app.util.InputValidator
import app.util.SystemHelper
import accounts.UserContext
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.TravelAdviceActivity
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.components.SimpleTextWatcher
import html.StringUtils
import java.util.Calendar

@Keep
class OverseasTravelNotificationOldFragment: AppNavFragment() {
    private lateinit var binding: OverseasTravelNotificationOldBinding
    /**
     * Both stay null until the date picker sets them, so a null value means "not chosen yet";
     * bothDatesEntered and validateSelectedDates rely on that.
     */
    private var fromCalendar: Calendar? = null
    private var toCalendar: Calendar? = null
    /**
     * These two flags tell the shared dateSetListener which field the open picker belongs to; each
     * focus listener sets exactly one of them to true before showing its dialog.
     */
    private var editingFromDate = false
    private var editingToDate = false
    /**
     * Set on submit and cleared by the receiver or by cancelling the dialog; onResume reads it to
     * rebuild the dialog that onPause dismissed while the request was still pending.
     */
    private var requestInProgress = false
    /**
     * Holds the most recently built dialog so that dismissDialog can close it later.
     */
    private var dialogBuilder: ReceiverProgressDialogBuilder? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OverseasTravelNotificationOldBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup runs only while a context is attached; setupSubmitButton starts the button
        // disabled until the field listeners enable it.
        context?.run {
            setupCountriesField()
            setupDateFields(this)
            setupContactFields()
            setupSubmitButton()
            setupReceiver()

            binding.sanctionedCountriesNotice.apply {
                text = getSanctionCountriesNoticeText(this@run)
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dialogBuilder = null
        toCalendar = null
        fromCalendar = null
    }

    override fun onPause() {
        super.onPause()
        // Only the dialog is closed here; the request keeps running, which is why onResume may
        // show the dialog again.
        dismissDialog()
    }

    override fun onResume() {
        super.onResume()

        if (requestInProgress)
            createDialog()
    }

    override val title get() = resources.getString(R.string.otn_activity_title)

    override val viewToPadId get() = R.id.fragmentOverseasTravelNotificationScrollView

    private fun setupReceiver() {
        context?.run {
            // The receiver is tied to the view lifecycle. Every reply clears requestInProgress
            // first, so a later resume won't reopen the dialog. On success the dialog is left open
            // because the activity finishes. A failure or a missing extra only dismisses the
            // dialog and shows no error message.
            LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, this, "ZenveDorRequest") { _, intent ->
                requestInProgress = false

                val response = intent?.getParcelableExtra<ApiResponse<*>>("ZenveDorRequest")
                if (response?.status?.isSuccess == true) {
                    navigateToSuccessScreen()
                    return@LifecycleAwareBroadcastReceiver
                }

                dismissDialog()
            }
        }
    }

    private fun setupCountriesField() {
        binding.countriesLayout.isErrorEnabled = true
        binding.countriesField.inputType = InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE

        // The required error appears only when focus leaves an empty field; regaining focus or
        // typing text clears it on the next focus change.
        binding.countriesField.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !countriesAreValid())
                binding.countriesLayout.error = getString(R.string.generic_message_required)
            else
                binding.countriesLayout.error = null

            setSubmitButtonState()
        }

        binding.countriesField.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) = setSubmitButtonState()
        })
    }

    private fun setupDateFields(context: Context) {
        binding.fromDateLayout.isErrorEnabled = true
        // TYPE_NULL together with hideKeyboard means both date fields can be filled only through
        // the picker, never by typing.
        binding.fromDateField.inputType = InputType.TYPE_NULL
        binding.toDateLayout.isErrorEnabled = true
        binding.txtToDate.inputType = InputType.TYPE_NULL
        binding.fromDateField.hideKeyboard()
        binding.txtToDate.hideKeyboard()

        // The chosen day is set to local midnight, so the date comparison ignores time of day. For
        // example, picking the same day for both fields gives compareTo 0, and that range is
        // accepted.
        val dateSetListener = { _: View, year: Int, month: Int, dayOfMonth: Int ->
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, month)
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            if (editingFromDate) {
                fromCalendar = calendar
                binding.fromDateField.setText(FormatUtils.formatLongDate(calendar.time))
                binding.fromDateLayout.error = null
                binding.fromDateField.clearFocus()
                editingFromDate = false
            }
            if (editingToDate) {
                toCalendar = calendar
                binding.txtToDate.setText(FormatUtils.formatLongDate(calendar.time))
                binding.toDateLayout.error = null
                binding.txtToDate.clearFocus()
                editingToDate = false
            }
            if (bothDatesEntered())
                validateSelectedDates()

            setSubmitButtonState()
        }

        // Gaining focus opens a picker seeded from the earlier selection, or from UserContext's
        // serverDate if no date has been chosen yet.
        binding.fromDateField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.fromDateField.hideKeyboard()

                editingFromDate = true
                editingToDate = false

                var calendar: Calendar = UserContext.getInstance().serverDate
                fromCalendar?.let { calendar = it }
                val datePickerDialog = DatePickerDialog(
                        context, R.style.BrirenixTheme_DatePicker, dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH))
                // Cancel resets the editing flag and clears focus, so that focusing the field
                // again fires the listener and reopens the picker. Losing focus also runs the else
                // branch below, which marks an empty field as required.
                datePickerDialog.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        getString(R.string.generic_message_canceltext)
                ) { _, which: Int ->
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        editingFromDate = false
                        binding.fromDateField.clearFocus()
                        setSubmitButtonState()
                    }
                }
                datePickerDialog.show()
            } else if (binding.fromDateField.text.isNullOrEmpty())
                binding.fromDateLayout.error = getString(R.string.generic_message_required)
        }

        // Mirrors the from-date listener but writes toCalendar and uses the to-date field and
        // layout.
        binding.txtToDate.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.txtToDate.hideKeyboard()

                editingFromDate = false
                editingToDate = true

                var calendar: Calendar = UserContext.getInstance().serverDate
                toCalendar?.let { calendar = it }
                val datePickerDialog = DatePickerDialog(
                        context, R.style.BrirenixTheme_DatePicker, dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH))
                datePickerDialog.setButton(
                        DialogInterface.BUTTON_NEGATIVE,
                        getString(R.string.generic_message_canceltext)
                ) { _, which: Int ->
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        editingToDate = false
                        binding.txtToDate.clearFocus()
                        setSubmitButtonState()
                    }
                }
                datePickerDialog.show()
            } else if (binding.txtToDate.text.isNullOrEmpty())
                binding.toDateLayout.error = getString(R.string.generic_message_required)
        }
    }

    /**
     * Unlike email, the phone field gets only an input type: it has no listener and takes no part
     * in enabling submit.
     */
    private fun setupContactFields() {
        binding.overseasEmailLayout.isErrorEnabled = true
        binding.overseasEmailField.inputType = InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE

        binding.overseasPhoneLayout.isErrorEnabled = true
        binding.overseasPhoneField.inputType = InputType.TYPE_CLASS_PHONE

        binding.overseasEmailField.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                binding.overseasEmailLayout.error = null
            else
                binding.overseasEmailLayout.error = getEmailValidationError()
            setSubmitButtonState()
        }

        binding.overseasEmailField.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) = setSubmitButtonState()
        })
    }

    private fun setupSubmitButton() {
        binding.submitButton.apply {
            isEnabled = false
            setOnClickListener(DebouncedClickListener { submitOverseasTravelNotification() })
        }
    }

    private fun submitOverseasTravelNotification() {
        // The flag is set before the dialog appears, so a pause and resume before the reply
        // arrives still restores the dialog.
        requestInProgress = true
        createDialog()
        val fromDate = fromCalendar?.time
        val toDate = toCalendar?.time
        // The phone number is sent exactly as typed. The dates are non-null here only because the
        // button is enabled solely after both are chosen.
        val countries = binding.countriesField.text.toString()
        val email = binding.overseasEmailField.text.toString()
        val phoneNumber = binding.overseasPhoneField.text.toString()
        val request = ZenveDorRequest(fromDate, toDate, countries, email, phoneNumber)
        // The request is sent only while attached. It uses the same TAG-keyed dispatcher that the
        // dialog's cancel listener cancels.
        context?.let { RequestDispatcher.forTag(TAG).send(it, request) }
    }

    private fun getSanctionCountriesNoticeText(context: Context): SpannableString {
        val noticeText = getString(R.string.overseas_travel_notice_sanction_message)
        val linkText = getString(R.string.overseas_travel_notice_sanction_message_link)

        // linkify makes only linkText clickable, and a click opens the notice URL. It needs the
        // LinkMovementMethod set in onViewCreated to receive the click.
        return StringUtils.linkify(noticeText, linkText,
                DebouncedClickListener { SystemHelper(context).openUrl(getString(R.string.overseas_travel_notice_sanction_message_link_url)) })
    }

    private fun navigateToSuccessScreen() {
        activity?.let { activity ->
            activity.startActivity(Intent(activity, TravelAdviceActivity::class.java)
                    .putExtra("BUNDLE_IS_FROM_TRAVEL_NOTICE", true))
            // Finishing the activity removes the submitted form, so going back from travel advice
            // doesn't return to it.
            activity.finish()
        }
    }

    private fun createDialog() {
        // Each call builds a new dialog and replaces dialogBuilder. Cancelling it cancels the
        // tagged request and clears the flag, so onResume won't show it again.
        context?.let { context ->
            dialogBuilder = ReceiverProgressDialogBuilder(context)
                .addMessage(getString(R.string.otn_submit_dialog))
                .setCancelableFlag(true)
                .setOnCancelListener {
                    RequestDispatcher.forTag(TAG).cancel(context)
                    requestInProgress = false
                }

            dialogBuilder?.create()?.show()
        }
    }

    /**
     * Returns false when either date is missing and leaves the error text untouched in that case.
     */
    private fun validateSelectedDates(): Boolean {
        if (!bothDatesEntered())
            return false

        // Elvis binds tighter than ">", so this reads (compare ?: 0) > 0, and the 0 fallback is
        // unreachable after the check above. With from 10 March and to 5 March the result is
        // positive, so both layouts show an error.
        return if (fromCalendar?.time?.compareTo(toCalendar?.time) ?: 0 > 0) {
            binding.fromDateLayout.error = " " // string forces error highlighting
            binding.toDateLayout.error = getString(R.string.otn_dates_error)
            false
        } else {
            binding.fromDateLayout.error = null
            binding.toDateLayout.error = null
            true
        }
    }

    /**
     * Does nothing if no dialog has been built yet.
     */
    private fun dismissDialog() = dialogBuilder?.dismiss()

    private fun bothDatesEntered() = (fromCalendar != null && toCalendar != null)

    private fun countriesAreValid() = !binding.countriesField.text.isNullOrEmpty()

    /**
     * An empty address yields the required message, a malformed one the invalid-email message, and
     * a valid one null. emailIsValid depends on that null.
     */
    private fun getEmailValidationError() =
            binding.overseasEmailField.text.toString().run {
                when {
                    StringUtils.isEmpty(this) -> getString(R.string.generic_message_required)
                    !InputValidator.instance.isValidEmail(this) -> getString(R.string.generic_message_invalid_email)
                    else -> null
                }
            }

    private fun emailIsValid() = (getEmailValidationError() == null)

    private fun setSubmitButtonState() {
        binding.submitButton.apply {
            // validateSelectedDates also sets the date error text, so every refresh of the button
            // re-marks or clears a reversed date range, not just a date pick.
            isEnabled = (countriesAreValid() && validateSelectedDates() && emailIsValid())
        }
    }

    companion object {
        /**
         * This tag is used both to send the request and to cancel it, so the two calls must keep
         * the same value.
         */
        private const val TAG = "ZenveDorActivity"
    }
}
