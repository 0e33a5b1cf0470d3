package app.ui.ext

import app.util.DateUtils
import java.util.Date

/**
 * Extension function to compare the calendar date of two dates. The time of the days does not
 * matter.
 */
fun Date.isSameDate(other: Date) = DateUtils.truncateToDay(this) == DateUtils.truncateToDay(other)
