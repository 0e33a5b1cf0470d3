/*
 * Lets the user choose how a recurring payment ends: until further notice, after a set number of
 * times, or on an until date. The choice is written into the current payment held by UserContext.
 * onViewCreated reads the frequency argument, sets the title and close button, then wires the
 * three option rows, the count field and the calendar. The frequency must be read first, because
 * configureDatePickers uses it. selectedDate is shared between the calendar listener and
 * applyPaymentSettings, and confirming writes the settings and finishes the activity.
 */
package au.com.brirenix.mobile.components.payment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.components.SimpleTextWatcher
import app.binding.FrequencyAmountBinding
import app.ui.filter.DecimalInputFilter
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.ui.ext.setConfirmButton
import app.ui.ext.toSentenceCase
import app.util.DateUtils
import app.util.ScheduleFrequency.PaymentFrequency
import accounts.UserContext
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Date
import java.util.GregorianCalendar

/**
 * Fragment for frequency amount selection part in make a payment flow
 */
class MakeAPaymentFrequencyAmountFragment : AppNavFragment() {

    companion object {}

    private lateinit var binding: FrequencyAmountBinding

    /**
     * Read by the title, the date bounds and the saved frequency code, so it must be assigned
     * before configureDatePickers runs.
     */
    private lateinit var frequency: PaymentFrequency

    /**
     * configureDatePickers moves this to the earliest allowed until date, and each calendar change
     * overwrites its year, month and day. It is saved only when the until date row is checked.
     */
    private var selectedDate = UserContext.getInstance().serverDate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrequencyAmountBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.contentView.applyPadding(getFragmentPadding())

        // The argument under "Kashyyyk" must hold a PaymentFrequency, since the unchecked cast
        // throws otherwise.
        frequency = arguments?.getSerializable("Kashyyyk") as PaymentFrequency

        activity?.apply {
            // The title is the frequency label in sentence case, followed by the repeat title
            // string.
            title =
                "${getString(frequency.labelResId).toSentenceCase()} ${getString(R.string.make_a_payment_repeat_title)}"
        }

        activity?.findViewById<Toolbar>(R.id.toolbar_parent)?.apply {
            setConfirmButton(iconId = R.drawable.action_ui_close_24) {
                activity?.finish()
            }
        }

        setUpClickListeners()
        setUpAmountInput()
        configureDatePickers()

        binding.confirmButton.setOnClickListener(DebouncedClickListener {
            applyPaymentSettings()
        })
    }

    private fun applyPaymentSettings() {
        // An empty count field gives null rather than a failed parse.
        val numRepeats =
            if (binding.numberOfTimesField.text.toString() != "") binding.numberOfTimesField.text.toString().toInt() else null
        // Each ending field is saved only if its own row is checked, so unchecked options are
        // cleared to null or false. The frequency code is saved in every case.
        with(UserContext.getInstance().currentPayment) {
            frequencyCode = frequency.value
            isUntilFurtherNotice = binding.untilFurtherNoticeRow.radioAccessory?.isChecked ?: false
            numberOfRepeats =
                if (binding.numberOfTimesRow.radioAccessory?.isChecked == true) numRepeats else null
            until = if (binding.untilDateRow.radioAccessory?.isChecked == true) {
                selectedDate.time
            } else null

            activity?.finish()
        }
    }

    private fun configureDatePickers() {
        // This finds the earliest until date, which is one interval after the process date plus
        // one day. For example, a monthly payment processed on 10 March gives 10 April, then 11
        // April.
        val definedStartDate = GregorianCalendar().apply {
            // Falls back to the current device time when no process date is set.
            time = UserContext.getInstance().currentPayment.transactionProcessDate ?: Date()

            when (frequency) {
                PaymentFrequency.DAILY -> add(DAY_OF_MONTH, 1)
                PaymentFrequency.WEEKLY -> add(DAY_OF_MONTH, 7)
                PaymentFrequency.FORTNIGHTLY -> add(DAY_OF_MONTH, 14)
                PaymentFrequency.MONTHLY -> add(MONTH, 1)
                PaymentFrequency.QUARTERLY -> add(MONTH, 3)
                PaymentFrequency.HALF_YEARLY -> add(MONTH, 6)
                PaymentFrequency.YEARLY -> add(YEAR, 1)
                else -> add(DAY_OF_MONTH, 1)
            }
            add(DAY_OF_MONTH, 1)
        }

        // The upper bound is fifty years after the server date, truncated to the day.
        val maxDate = serverCalendar.apply {
            add(YEAR, 50)
        }

        // Preselecting the minimum means confirming without touching the calendar still saves a
        // date inside the allowed range.
        selectedDate.time = definedStartDate.time

        binding.untilDateCalendar.minDate = definedStartDate.timeInMillis
        binding.untilDateCalendar.maxDate = maxDate.timeInMillis
        // CalendarView reports a zero-based month, which matches Calendar.set, so the value is
        // passed through unchanged.
        binding.untilDateCalendar.setOnDateChangeListener { _, year, month, dayOfMonth ->
            selectedDate.set(year, month, dayOfMonth)
        }
    }

    private fun setUpClickListeners() {
        // The three rows act as one radio group, and each tap checks only its own row.
        binding.untilFurtherNoticeRow.setOnClickListener(DebouncedClickListener {
            updateOptions(true, false, false)
            binding.confirmButton.isEnabled = true
        })
        binding.numberOfTimesRow.setOnClickListener(DebouncedClickListener {
            updateOptions(false, true, false)
            // Choosing a number of times enables confirm only if a count has already been typed.
            binding.confirmButton.isEnabled = binding.numberOfTimesField.text.isNotEmpty()
        })
        binding.untilDateRow.setOnClickListener(DebouncedClickListener {
            updateOptions(false, false, true)
            binding.confirmButton.isEnabled = true
        })
    }

    private fun setUpAmountInput() {
        // The filter is configured for up to three whole digits and no decimal places.
        val digitsBeforeZero = 3
        val digitsAfterZero = 0
        val decimalInputFilter = DecimalInputFilter(digitsBeforeZero, digitsAfterZero)

        with(binding.numberOfTimesField) {
            filters = arrayOf<InputFilter>(decimalInputFilter)
            fieldInputType = InputType.TYPE_CLASS_NUMBER
            addTextWatcher(object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    // Keeps the confirm button in step with the count as it is edited.
                    binding.confirmButton.isEnabled = binding.numberOfTimesField.text.isNotEmpty()
                }
            })
        }
    }

    /**
     * Each caller passes exactly one true flag, which shows only that option's input and hides the
     * other input.
     */
    private fun updateOptions(
        isFurther: Boolean,
        isNumber: Boolean,
        isDate: Boolean
    ) {
        binding.untilFurtherNoticeRow.radioAccessory?.isChecked = isFurther
        binding.numberOfTimesRow.radioAccessory?.isChecked = isNumber
        binding.untilDateRow.radioAccessory?.isChecked = isDate

        binding.numberOfTimesField.visibility = if (isNumber) View.VISIBLE else View.GONE
        binding.untilDateCalendarLayout.visibility = if (isDate) View.VISIBLE else View.GONE
    }

    /**
     * Recomputed on each read from the server date, cut to the day.
     */
    private val serverCalendar: Calendar
        get() {
            val calendar = UserContext.getInstance().serverDate
            return DateUtils.truncateCalendarToDay(calendar)
        }
}
