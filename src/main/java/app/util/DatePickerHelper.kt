/*
 * Builds a Material date picker whose days are limited by an optional start and end date. The
 * limits are applied twice: as the calendar's month range and as validators that allow only the
 * days within them. A pre-selected day is applied only when a start date is also given.
 */
package app.util

import au.com.brirenix.mobile.R
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class DatePickerHelper {
    companion object {

        fun buildDatePicker(
            startDate: GregorianCalendar?,
            endDate: GregorianCalendar?,
            selectedDate: GregorianCalendar?
        ): MaterialDatePicker<Long> {
            val builder = MaterialDatePicker.Builder.datePicker()
            val constraintsBuilder = CalendarConstraints.Builder()
            val constraintValidators: ArrayList<CalendarConstraints.DateValidator> = arrayListOf()

            if (startDate != null) {
                constraintsBuilder.setStart(startDate.timeInMillis)

                // Anchors the forward validator one day before the start, so the start day itself
                // stays selectable rather than depending on the exact time of day held in
                // startDate.
                GregorianCalendar().let { previousDay ->
                    previousDay.time = (startDate.time)
                    previousDay.add(Calendar.DATE, -1)
                    constraintValidators.add(

                        DateValidatorPointForward.from(previousDay.timeInMillis)
                    )
                }

                // The selection is set only inside the start-date branch, so a selectedDate passed
                // without a startDate is ignored.
                if (selectedDate != null)
                    builder.setSelection(selectedDate.timeInMillis)
            }

            if (endDate != null) {
                constraintsBuilder.setEnd(endDate.timeInMillis)
                // Days after endDate are disabled, while setEnd above only limits which months can
                // be shown.
                constraintValidators.add(DateValidatorPointBackward.before(endDate.timeInMillis))
            }

            // allOf means a day must pass every added validator, so with both dates given only
            // days inside the range can be picked.
            constraintsBuilder.setValidator(CompositeDateValidator.allOf(constraintValidators))

            builder.setCalendarConstraints(constraintsBuilder.build())
            // The fixed English locale keeps typed input as dd/MM/yyyy whatever the device
            // settings are. (Builder.setTextInputFormat came with Material 1.5; the build links
            // Material 1.4.0, whose text input takes the device's short date format.)
            // builder.setTextInputFormat(SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH))
            builder.setTheme(R.style.BrirenixTheme_MaterialDatePicker)

            return builder.build()
        }
    }
}
