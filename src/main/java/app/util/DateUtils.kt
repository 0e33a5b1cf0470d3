package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateUtils {
    /**
     * When set, this replaces the clock for getCurrentDate and getCalendar.
     */
    private var overrideCalendar: Calendar? = null

    fun getCurrentDate(): Date =
        overrideCalendar?.let {
            it.time
        } ?: Date()

    fun addYears(currentCalendarDate: Calendar, years: Int): DateRange {
        val startDate = truncateCalendarToDay(currentCalendarDate)
        // Cloned so that adding years leaves startDate untouched. Calendar.add pins the day, so 29
        // February plus one year ends on 28 February.
        val endDate = (startDate.clone() as Calendar).apply { add(Calendar.YEAR, years) }
        return DateRange().apply {
            this.startDate = startDate
            this.endDate = endDate
        }
    }

    fun formatCurrentDatePerth(): String {
        // The output carries no offset, so the reader must know it is Perth local time.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        simpleDateFormat.timeZone =
            TimeZone.getTimeZone("Australia/Perth")
        return simpleDateFormat.format(getCurrentDate())
    }

    /**
     * Returns the date without any time information
     */
    fun truncateToDay(dateToConvert: Date): Date {
        val cal = GregorianCalendar()
        cal.time = dateToConvert
        return truncateCalendarToDay(cal).time
    }

    /**
     * Returns the number of days between today and the specified date
     */
    fun daysUntil(date: Date): Int {
        val from = truncateToDay(getCurrentDate())
        val to = truncateToDay(date)

        // The result is negative for past dates.
        return daysBetween(from, to)
    }

    /**
     * Whole days between two midnights. Rounding absorbs a daylight-saving hour gained or lost
     * between them, which truncation would count as a day short or over.
     */
    fun daysBetween(start: Date, end: Date): Int =
        Math.round((end.time - start.time).toDouble() / TimeUnit.DAYS.toMillis(1)).toInt()

    fun diffInUnits(
        timeUnit: TimeUnit,
        start: Date,
        end: Date,
    ): Int {
        val diff = end.time - start.time
        return timeUnit.convert(diff, TimeUnit.MILLISECONDS).toInt()
    }

    fun getCalendar(): Calendar {
        // Returns a clone, so callers can change it without altering the override.
        return (overrideCalendar?.clone() as? Calendar) ?: Calendar.getInstance()
    }

    /**
     * The result is midnight in the default time zone, built from the input's fields as read in
     * its own zone.
     */
    fun truncateCalendarToDay(currentCalendarDate: Calendar): Calendar =
        GregorianCalendar(
            currentCalendarDate.get(Calendar.YEAR),
            currentCalendarDate.get(Calendar.MONTH),
            currentCalendarDate.get(Calendar.DATE),
        )
}
