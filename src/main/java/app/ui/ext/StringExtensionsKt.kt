package app.ui.ext

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import java.util.regex.Pattern

/**
 * extension to check if a string is formatted as a date.
 */
fun String.isValidDate(): Boolean {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    // Strict parsing rejects values such as month 13. Text after a valid leading date still
    // passes, because parse(String) reads from the start only.
    dateFormat.isLenient = false
    try {
        dateFormat.parse(trim())
    } catch (pe: ParseException) {
        return false
    }
    return true
}

/**
 * extension to check if a string is formatted as an ISO date-time.
 */
fun String.isValidIsoDateTime(): Boolean {
    // A time part is required; offset and zone are optional.
    val formatter = DateTimeFormatter.ISO_DATE_TIME
    try {
        formatter.parse(trim())
    } catch (e: DateTimeParseException) {
        return false
    }
    return true
}

/**
 * Locale.ROOT keeps casing independent of the device locale. "hELLO wORLD" becomes "Hello world".
 */
fun String.toSentenceCase(): String =
    this.toLowerCase(Locale.ROOT)
        .replaceFirstChar { it.uppercase(Locale.ROOT) }

fun String.removeNonDigits(): String {
    return ALL_NON_DIGITS_MATCHER.matcher(this).replaceAll("")

}

/**
 * Matches any non-digit, so "(12) 3456-7" becomes "1234567".
 */
private val ALL_NON_DIGITS_MATCHER = Pattern.compile("[\\D]")
