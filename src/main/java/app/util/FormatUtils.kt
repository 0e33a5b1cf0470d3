/*
 * Turns amounts, dates, card numbers, account numbers and phone identifiers into display strings.
 * The top-level functions are thin aliases that forward to DisplayFormatter, where the work is
 * done. FormatUtils re-exposes both sets as @JvmStatic members so Java callers can reach them.
 * Most money formatting runs through formatWithPattern, an English-locale DecimalFormat that
 * returns an empty string for a null amount. Date methods build a new SimpleDateFormat on each
 * call and use the device time zone, except formatWithZone, which pins GMT+8, and
 * formatTimestampAwst, which parses with the one shared isoDateTimeFormatValue instance.
 */
package app.util

import android.annotation.SuppressLint
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormatSymbols
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import payments.IdentifierType
import payments.PhoneNumberField

private val whitespaceRegex = Regex("\\s+")
private val edgePunctuationRegex = Regex("^[,.]|[,.?!]$")
private val nonLetterRegex = Regex("[^a-zA-Z]")
private val nonAlphanumericRegex = Regex("[^A-Za-z0-9 ]")

fun formatCurrency(decimal: BigDecimal?): String = DisplayFormatter.formatCurrencyWithCents(decimal)

fun formatNumber(decimal: BigDecimal?): String = DisplayFormatter.formatNumberWithCents(decimal)

fun formatWholeDollars(decimal: BigDecimal?): String = DisplayFormatter.formatWholeDollarsPlain(decimal)

/**
 * The input is in cents: 1999.0 becomes "$19.99" after DisplayFormatter divides it by 100.
 */
fun formatCentsAsCurrency(cents: Double): String = DisplayFormatter.formatCentsAsCurrencyPlain(cents)

@SuppressLint("SimpleDateFormat")
fun formatDate(date: Date, format: String): String = DisplayFormatter.formatDate(date, format)

@SuppressLint("SimpleDateFormat")
fun formatLongDate(date: Date): String = DisplayFormatter.formatFullDate(date)

fun formatCurrencyFromString(text: String?): String = DisplayFormatter.formatCurrencyFromText(text)

fun formatMoney(decimal: BigDecimal?): String = DisplayFormatter.formatMoneyPlain(decimal)

fun formatDecimal(decimal: BigDecimal?): String = DisplayFormatter.formatDecimalPlain(decimal)

fun formatSignedWholeDollars(decimal: BigDecimal?): String = DisplayFormatter.formatSignedWholeDollarsPlain(decimal)

fun formatSignedCurrency(decimal: BigDecimal?): String = DisplayFormatter.formatSignedCurrencyPlain(decimal)

fun formatForPayeeType(text: String?, type: IdentifierType?): String? = DisplayFormatter.formatByPayeeType(text, type)

fun formatRate(decimal: BigDecimal): String = DisplayFormatter.formatRatePlain(decimal)

/**
 * These getters read the DisplayFormatter fields, so the pattern text and the SimpleDateFormat
 * instance are the same objects DisplayFormatter itself uses.
 */
val longDatePattern: String get() = DisplayFormatter.longDatePatternValue
val isoDateTimeFormat: SimpleDateFormat get() = DisplayFormatter.isoDateTimeFormatValue
/**
 * Exposes the private regex so DisplayFormatter.removeNonLetters and outside callers share one
 * compiled pattern; it matches every character outside ASCII a–z and A–Z, spaces included.
 */
val nonLetterPattern: Regex get()  = nonLetterRegex

val dayMonthPattern: String get() = DisplayFormatter.dayMonthPatternValue

val nonAlphanumericPattern: Regex get() = nonAlphanumericRegex

fun formatCardNumber(text: String?): String? {
    return DisplayFormatter.formatCardNumberGrouped(text)
}


fun formatDuration(months: Int?, days: Int?): String = DisplayFormatter.formatDurationLabel(months, days)

fun maskCardNumber(text: String?): String? = DisplayFormatter.maskCardNumberGrouped(text)

/**
 * Holds only three pattern values and one SimpleDateFormat. Every method builds its output from
 * its arguments and, for dates, from the device clock and time zone.
 */
object DisplayFormatter {
    fun joinWithSpace(first: String?, second: String?): String = "%s %s".format(first, second)

    // HALF_DOWN rounds a tie toward zero: 12.345 gives "12.34%", 12.346 gives "12.35%" and 5 gives
    // "5.00%". Null gives "".
    fun formatPercent(decimal: BigDecimal?): String {
        return if (decimal != null) {
            "${decimal.setScale(2, RoundingMode.HALF_DOWN)}%"
        } else {""}
    }

    fun formatDecimalString(decimal: BigDecimal?): String {
        return decimal?.setScale(2, RoundingMode.HALF_DOWN)?.toString() ?: ""
    }

    // Only a 10-character string is split into groups of 4, 3 and 3, so "0123456789" becomes "0123
    // 456 789". Any other length, including text that is already spaced, comes back unchanged.
    fun formatMobileNumber(mobileNumber: String): String {
        return if (mobileNumber.length == 10) {
            "%s %s %s".format(mobileNumber.substring(0, 4), mobileNumber.substring(4, 7), mobileNumber.substring(7))
        } else {mobileNumber}
    }

    // BigDecimal(String) throws NumberFormatException for text that is not a plain number, so
    // callers must pass only digits, a sign and a dot. "1234.5" gives "$1,234.50" and null gives
    // "".
    fun formatCurrencyFromText(text: String?): String {
        return formatMoneyPlain(text?.let { BigDecimal(it) })
    }

    // The explicit negative subpattern puts the minus before the dollar sign: -5 gives "-$5.00".
    fun formatMoneyPlain(decimal: BigDecimal?): String {
        return formatWithPattern(decimal, "$#,##0.00;-$#,##0.00")
    }

    // Splits the amount at the decimal point. toInt drops the fraction toward zero, and the
    // remainder times 100, rounded HALF_DOWN, gives the cents. So 12.34 becomes "12 dollars and 34
    // cents", 1 becomes "1 dollar" and 0.05 becomes "5 cents". The singular word is chosen for
    // both 1 and -1.
    fun formatAsWords(money: BigDecimal): String {
        val dollars = money.toInt()
        val cents = money.remainder(BigDecimal.ONE)
            .times(BigDecimal(100))
            .setScale(0, RoundingMode.HALF_DOWN)
            .toInt()

        val hasDollars = dollars != 0
        val hasCents = cents != 0

        var result = ""
        if (hasDollars) {
            val dollarWord = if (dollars == 1 || dollars == -1) "dollar" else "dollars"
            result += "%d %s".format(dollars, dollarWord)
        }

        if (hasDollars && hasCents) {
            result += " and "
        }

        if (hasCents) {
            val centWord = if (cents == 1 || cents == -1) "cent" else "cents"
            result += "%d %s".format(cents, centWord)
        }

        // When both parts are zero, result is still empty, so a fixed phrase is returned instead;
        // 0.004 rounds to 0 cents and also lands here.
        return if (!hasCents && !hasDollars) "0 dollars" else result
    }

    // No grouping and always two decimals: 1234.5 gives "1234.50".
    fun formatDecimalPlain(decimal: BigDecimal?): String {
        return formatWithPattern(decimal, "#0.00")
    }

    // Uses the device default locale and NumberFormat's default of at most three fraction digits.
    // So 4.12345 shows as "4.123" in an English locale, and the decimal separator follows the
    // locale.
    fun formatRatePlain(rate: BigDecimal): String {
        return NumberFormat.getInstance().format(rate)
    }

    // Rounds to a whole number with ties toward zero: 2.5 gives "2%" and 2.51 gives "3%".
    fun formatOffsetRate(offsetRate: BigDecimal): String {
        return "${offsetRate.setScale(0, RoundingMode.HALF_DOWN)}%"
    }

    @SuppressLint("SimpleDateFormat")
    fun formatIsoDateOnly(date: Date?): String? {
        return if (date != null) SimpleDateFormat("yyyy-MM-dd").format(date) else null
    }

    // formatShortDate formats the date in the device time zone and this method only appends the
    // label.
    fun formatShortDateAwst(date: Date?): String {
        return "%s (AWST)".format(formatShortDate(date))
    }

    // Splits on single spaces, so runs of spaces survive as empty words. Each word is lowercased
    // and then its first character is titlecased: "hELLO wORLD" gives "Hello World".
    fun capitalizeWords(s: String?): String {
        if (s == null) {
            return ""
        }
        return s.split(" ").joinToString(separator = " ") { word ->
            word.lowercase(Locale.getDefault()).replaceFirstChar { character -> if (character.isLowerCase()) character.titlecase(Locale.getDefault()) else character.toString() }
        }
    }

    // This is pattern text, not a formatter; callers pass it to SimpleDateFormat themselves.
    val longDatePatternValue: String = "d MMMM yyyy"

    // Locale.US keeps the digits ASCII whatever the device locale. formatTimestampAwst parses with
    // this single instance.
    val isoDateTimeFormatValue: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    val dayMonthPatternValue: String = "d MMMM"

    // Drops every non-letter, spaces included: "A-b 1c" gives "Abc".
    fun removeNonLetters(originalString: String): String {
        val suffixRegex = nonLetterPattern.replace(originalString, "")

        return suffixRegex.trim()
    }

    // Spaces are kept, so the trim matters here: " A-1 " becomes " A1 " and then "A1".
    fun removeNonAlphanumeric(originalString: String): String {
        val suffixRegex = nonAlphanumericPattern.replace(originalString, "")

        return suffixRegex.trim()
    }

    fun removeSpaces(formattedCardNumber: String): String {
        return formattedCardNumber.replace(" ", "")
    }

    // Removes hyphens and every whitespace character, not just spaces; null gives "".
    fun stripDashesAndSpaces(s: String?): String {
        return if (s == null) {
            ""
        } else {
            s.replace(Regex("-|\\s"), "")
        }
    }


    // A 16-character number becomes "1234 5678 9012 3456", and a 15-character one gets a
    // three-character last group, "1234 5678 9012 345". Other lengths, such as text that is
    // already spaced, are returned as they are, so calling this twice gives the same result.
    fun formatCardNumberGrouped(s: String?): String? {
        return when {
            s == null -> null
            s.length == 16 || s.length == 15 ->
                "%s %s %s %s".format(s.substring(0, 4), s.substring(4, 8), s.substring(8, 12), s.substring(12, s.length))
            else -> s
        }
    }

    // Zero or null for both parts gives "n/a", and negative values match no branch and give "".
    // Two months and one day gives "2 month(s) 1 day".
    fun formatDurationLabel(months: Int?,
                            days: Int?
    ): String {
        val monthsValue = months ?: 0
        val daysValue = days ?: 0

        return when {
            monthsValue == 0 && daysValue == 0 -> {
                "n/a"
            }
            monthsValue > 0 && daysValue > 0 -> {
                val monthsSuffix = if (monthsValue == 1) "month" else "month(s)"
                val daysSuffix = if (daysValue == 1) "day" else "day(s)"
                "%s %s %s %s".format(monthsValue, monthsSuffix, daysValue, daysSuffix)
            }
            monthsValue > 0 && daysValue == 0 -> {
                "%s %s".format(monthsValue, if (monthsValue == 1) "month" else "month(s)")
            }
            monthsValue == 0 && daysValue > 0 -> {
                "%s %s".format(daysValue, if (daysValue == 1) "day" else "day(s)")
            }
            else -> ""
        }
    }

    // Produces fourteen digits, from year down to second, with no separators, in the device time
    // zone.
    fun formatTimestampCompact(date: Date): String {
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(date)
    }

    // Unspaced numbers are masked as-is; spaced ones are stripped, masked and regrouped.
    fun maskCardNumberGrouped(s: String?): String? {
        return when {
            s == null -> null
            // Keeps the first four characters and everything from index 12 on: "1234567890123456"
            // gives "1234••••••••3456" with no spaces.
            s.length == 15 || s.length == 16 ->
                "%s%s%s".format(s.substring(0, 4), "••••••••", s.substring(12, s.length))
            // 19 characters means 16 digits plus three spaces. After the spaces are stripped, the
            // masked 16-character string is regrouped to "1234 •••• •••• 3456"; 18 characters
            // gives "1234 •••• •••• 345".
            s.length == 18 || s.length == 19 -> {
                val temp = removeSpaces(s)
                formatCardNumberGrouped("%s%s%s".format(temp.substring(0, 4), "••••••••", temp.substring(12, temp.length)))
            }
            else -> s
        }
    }

    // Shows at most the last four characters after trimming: "12345678" gives "**** 5678" and
    // "123" gives "**** 123".
    fun maskAccountNumber(s: String?): String? {
        return if (s == null) {
            null
        } else {
            s.trim().let { trimmedAcctNum ->
                if (trimmedAcctNum.length > 4) "%s %s".format("****", trimmedAcctNum.substring(trimmedAcctNum.length - 4))
                else "%s %s".format("****", trimmedAcctNum)

            }
        }
    }

    // Spaces are removed first, so input that is already grouped gets regrouped rather than spaced
    // twice.
    fun formatAccountNumber(s: String?, spaced: Boolean): String {
        if (s == null) {
            return ""
        } else {
            val stripped = s.replace(" ", "")
            // Only 9- or 11-character numbers are grouped; any other length, or spaced set to
            // false, returns the stripped text.
            return if (spaced && (stripped.length == 9 || stripped.length == 11)) {
                val builder = StringBuilder(stripped)
                var x = stripped.length

                // Spaces are inserted from the right end backwards so earlier indices stay valid.
                // For 9 characters they go in at 9, 6 and 3, giving "123 456 789 " before the trim
                // drops the trailing space. For 11 characters they go in at 11, 8, 5 and 2, giving
                // "12 345 678 901".
                while (x > 0) {
                    builder.insert(x, " ")
                    x -= 3
                }

                builder.toString().trim()
            } else {
                stripped
            }
        }
    }

    // Hyphens and whitespace are stripped first, so "123-456" and "123 456" both become "123-456".
    // Three or fewer characters are returned without a hyphen.
    fun formatBsb (s: String?): String {
        return if (s == null) {
            ""
        } else {
            val stripped = s.replace(Regex("-|\\s"), "")

            if (stripped.length > 3) {
                val frontPart = stripped.substring(0, 3)
                val backPart = stripped.substring(3, stripped.length)

                "$frontPart-$backPart"
            } else {
                stripped
            }
        }
    }

    // The grouping symbols set groups of three, and rounding is DecimalFormat's default half-even,
    // so 1234567.891 gives "$1,234,567.89".
    fun formatCurrencyWithCents(decimal: BigDecimal?): String {
        return formatWithPattern(decimal, pattern = "$###,###,###,###,##0.00")
    }

    fun formatNumberWithCents(decimal: BigDecimal?): String {
        return formatWithPattern(decimal, "###,###,###,###,##0.00")
    }

    // Rounds half-even to whole dollars with no grouping: 1234.4 gives "$1234" and -7 gives "-$7".
    fun formatSignedWholeDollarsPlain(decimal: BigDecimal?): String {
        return decimal?.let { DecimalFormat("$###;-$###").format(it) } ?: ""
    }

    // Drops the cents by half-even rounding, not truncation: 1234.5 gives "$1,234" and 1235.5
    // gives "$1,236".
    fun formatWholeDollarsPlain(decimal: BigDecimal?): String {
        return formatWithPattern(decimal, "$###,###,###,###,###")
    }

    fun formatInteger(decimal: BigDecimal?): String {
        return formatWithPattern(decimal, "#,###;-#,###")
    }

    // The positive subpattern carries a plus sign, so zero shows as "+$0.00".
    fun formatSignedCurrencyPlain(decimal: BigDecimal?): String {
        return formatWithPattern(decimal, "+$#,##0.00;-$#,##0.00")
    }

    // Removes ".00" only when the cents are zero: "$12.00" becomes "$12" while "$12.50" stays as
    // it is.
    fun formatCurrencyTrimmed(decimal: BigDecimal?): String {
        val formattedValue = formatWithPattern(decimal, "$#,##0.00;-$#,##0.00")

        return if (formattedValue.contains(".00")) {
            formattedValue.dropLast(3)
        } else {
            formattedValue
        }
    }

    // BigDecimal(Double) takes the exact binary value of cents / 100, and the two-decimal pattern
    // rounds it back, so 1999.0 gives "$19.99".
    fun formatCentsAsCurrencyPlain(cents: Double): String {
        return formatCurrencyWithCents(BigDecimal(cents / 100))
    }

    fun formatCentsAsDecimal(cents: Double): String {
        return formatDecimalPlain(BigDecimal(cents / 100))
    }

    // toInt truncates toward zero before formatting, so 99.99 gives "$99", where
    // formatSignedWholeDollarsPlain would round it to "$100".
    fun formatWholeDollarsTruncated(money: BigDecimal): String {
        return DecimalFormat("$###;-$###").format(money.toInt().toLong())
    }

    // MOBL and LALI go to PhoneNumberField and AUBN goes to spaced account formatting. Any other
    // type, or a null type, returns the text unchanged.
    fun formatByPayeeType(text: String?, type: IdentifierType?): String? {
        return if (type == IdentifierType.MOBL || type == IdentifierType.LALI) {
            PhoneNumberField(text).getInternationalFormat()
        } else if (type == IdentifierType.AUBN) {
            formatAccountNumber(text, true)
        } else {
            text
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDate(date: Date, format: String): String {
        // The pattern is applied in the device default locale and time zone.
        return SimpleDateFormat(format).format(date)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatFullDate(date: Date): String {
        return SimpleDateFormat("EEEE, dd MMMM yyyy").format(date)
    }

    fun formatTimeAwst(date: Date): String {
        return "%s %s (AWST)".format(formatShortDate(date), formatWithAmPm(date, "hh:mm:ss a"))
    }

    fun formatShortTimeAwst(date: Date?): String {
        return "%s %s (AWST)".format(formatShortDate(date), formatWithAmPm(date, "h:mm a"))
    }

    // Parsing throws ParseException unless the text begins in the yyyy-MM-dd'T'HH:mm:ss shape, and
    // the parsed time is read in the device time zone.
    fun formatTimestampAwst(dateString: String): String {
        return formatDateTimeAwst(isoDateTimeFormatValue.parse(dateString))
    }

    @SuppressLint("SimpleDateFormat")
    fun formatShortDate(date: Date?): String {
        // A null date falls back to the current time, so the result is never empty.
        return SimpleDateFormat("dd/MM/yyyy").format(date ?: Date())
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDateTimeAwst(date: Date?): String {
        return "%s (Australian Western Standard Time)".format(date?.let { SimpleDateFormat("EE MMM dd yyyy HH:mm:ss").format(it) })
    }

    @SuppressLint("SimpleDateFormat")
    fun formatLongDateAwst(date: Date?): String {
        return "%s (AWST)".format(date?.let { SimpleDateFormat("EEEE, dd MMMM yyyy").format(it) })
    }

    // Reshapes "yyyy-MM-dd" text into the day, full month name and year; input in any other shape
    // throws ParseException.
    fun formatIsoDate(dateString: String): String {
        val parsedDate = SimpleDateFormat("yyyy-MM-dd").parse(dateString)

        return SimpleDateFormat("dd MMMM yyyy").format(parsedDate)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatDateFromParts(serverDate: Date, year: Int, month: Int, day: Int): String {
        val selectedDate = Calendar.getInstance()
        selectedDate.set(Calendar.YEAR, year)
        selectedDate.set(Calendar.MONTH, month)
        selectedDate.set(Calendar.DAY_OF_MONTH, day)
        selectedDate.set(Calendar.HOUR_OF_DAY, 0)
        selectedDate.set(Calendar.MINUTE, 0)
        selectedDate.set(Calendar.SECOND, 0)
        selectedDate.set(Calendar.MILLISECOND, 0)

        return formatRelativeDay(serverDate, selectedDate.time)
    }

    @SuppressLint("SimpleDateFormat")
    fun formatRelativeDay(serverDate: Date, selectedDate: Date): String {
        // Both calendars use the device time zone, so day boundaries are local ones.
        val serverCal = Calendar.getInstance()
        serverCal.time = serverDate
        val selectedCal = Calendar.getInstance()
        selectedCal.time = selectedDate

        var isToday = false
        var isTomorrow = false

        if (serverCal[Calendar.YEAR] == selectedCal[Calendar.YEAR] && serverCal[Calendar.DAY_OF_YEAR] == selectedCal[Calendar.DAY_OF_YEAR]) {
            isToday = true
        }

        // The shift happens after the today check. Calendar also rolls the year, so the last day
        // of one year compared against the first day of the next is still found as Tomorrow.
        serverCal.add(Calendar.DATE, 1)

        if (serverCal[Calendar.YEAR] == selectedCal[Calendar.YEAR] && serverCal[Calendar.DAY_OF_YEAR] == selectedCal[Calendar.DAY_OF_YEAR]) {
            isTomorrow = true
        }

        val formattedShortDate = formatShortDate(selectedDate)
        val prefix = if (isToday) {
            "Today"
        } else if (isTomorrow) {
            "Tomorrow"
        } else {
            ""
        }

        // With no prefix, trim removes the leading space and leaves just the dd/MM/yyyy date;
        // otherwise "Today " or "Tomorrow " comes before it.
        return "$prefix $formattedShortDate".trim()
    }

    // Builds a new DecimalFormat on each call, cast from the English number instance, so grouping
    // is a comma and the decimal mark is a dot on any device. applyPattern replaces the defaults
    // with the given pattern.
    private fun formatWithPattern(decimal: BigDecimal?, pattern: String?): String {
        return if (decimal != null && pattern != null) {
            val numberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
            numberFormat.applyPattern(pattern)
            numberFormat.format(decimal)
        } else {
            ""
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun formatWithAmPm(date: Date?, dateTimeFormat: String): String {
        // Overriding amPmStrings gives lowercase markers, so "h:mm a" yields "3:05 pm" rather than
        // the locale's default markers. The symbols take effect only once they are set on the
        // formatter before format runs.
        val s = DateFormatSymbols()
        val formatter = SimpleDateFormat(dateTimeFormat)

        s.amPmStrings = arrayOf("am", "pm")

        formatter.dateFormatSymbols = s

        return formatter.format(date ?: Date())
    }

    // Always formats in GMT+8, whatever the device time zone.
    @SuppressLint("SimpleDateFormat")
    fun formatWithZone(date: Date?, dateTimeFormat: String, spacedZone: Boolean = false): String {
        // spacedZone chooses the spaced label; either way, joinWithSpace puts exactly one space
        // between the time and the label.
        val timeZoneAbbreviation = if (spacedZone) "( A W S T )" else "(AWST)"
        val s = DateFormatSymbols()
        val formatter = SimpleDateFormat(dateTimeFormat)

        // Setting the zone on this formatter affects only this output, not the device default.
        formatter.timeZone = TimeZone.getTimeZone("GMT+8")
        s.amPmStrings = arrayOf("am", "pm")
        formatter.dateFormatSymbols = s

        return joinWithSpace(formatter.format(date ?: Date()), timeZoneAbbreviation)
    }
}

/**
 * The formatters above under the name their callers use: FormatUtils.formatX(..), also reached
 * through FormatUtils.formatter / getFormatter().
 */
object FormatUtils {
    /**
     * The getter is renamed to formatter on the JVM so it does not clash with the explicit
     * getFormatter() below; both return this object.
     */
    val formatter: FormatUtils
        @JvmName("formatter") get() = this

    @JvmStatic fun getFormatter(): FormatUtils = this

    @JvmStatic fun formatAsWords(money: BigDecimal): String = DisplayFormatter.formatAsWords(money)
    /**
     * Goes through the top-level alias to the same DisplayFormatter method, so the result matches
     * formatCardNumberGrouped.
     */
    @JvmStatic fun formatCardNumber(text: String?): String? = app.util.formatCardNumber(text)
    @JvmStatic fun formatCardNumberGrouped(s: String?): String? = DisplayFormatter.formatCardNumberGrouped(s)
    /**
     * Gives the same result as formatCentsAsCurrencyPlain below; both end in
     * DisplayFormatter.formatCentsAsCurrencyPlain.
     */
    @JvmStatic fun formatCentsAsCurrency(cents: Double): String = app.util.formatCentsAsCurrency(cents)
    @JvmStatic fun formatCentsAsCurrencyPlain(cents: Double): String = DisplayFormatter.formatCentsAsCurrencyPlain(cents)
    @JvmStatic fun formatCentsAsDecimal(cents: Double): String = DisplayFormatter.formatCentsAsDecimal(cents)
    @JvmStatic fun formatCurrency(decimal: BigDecimal?): String = app.util.formatCurrency(decimal)
    @JvmStatic fun formatCurrencyFromString(text: String?): String = app.util.formatCurrencyFromString(text)
    @JvmStatic fun formatCurrencyFromText(text: String?): String = DisplayFormatter.formatCurrencyFromText(text)
    @JvmStatic fun formatCurrencyTrimmed(decimal: BigDecimal?): String = DisplayFormatter.formatCurrencyTrimmed(decimal)
    @JvmStatic fun formatCurrencyWithCents(decimal: BigDecimal?): String = DisplayFormatter.formatCurrencyWithCents(decimal)
    @JvmStatic fun formatDate(date: Date, format: String): String = app.util.formatDate(date, format)
    @JvmStatic fun formatDecimal(decimal: BigDecimal?): String = app.util.formatDecimal(decimal)
    @JvmStatic fun formatDecimalPlain(decimal: BigDecimal?): String = DisplayFormatter.formatDecimalPlain(decimal)
    @JvmStatic fun formatDecimalString(decimal: BigDecimal?): String = DisplayFormatter.formatDecimalString(decimal)
    @JvmStatic fun formatDuration(months: Int?, days: Int?): String = app.util.formatDuration(months, days)
    @JvmStatic fun formatForPayeeType(text: String?, type: IdentifierType?): String? = app.util.formatForPayeeType(text, type)
    @JvmStatic fun formatFullDate(date: Date): String = DisplayFormatter.formatFullDate(date)
    @JvmStatic fun formatIsoDate(dateString: String): String = DisplayFormatter.formatIsoDate(dateString)
    @JvmStatic fun formatLongDate(date: Date): String = app.util.formatLongDate(date)
    @JvmStatic fun formatLongDateAwst(date: Date?): String = DisplayFormatter.formatLongDateAwst(date)
    @JvmStatic fun formatMobileNumber(mobileNumber: String): String = DisplayFormatter.formatMobileNumber(mobileNumber)
    @JvmStatic fun formatMoney(decimal: BigDecimal?): String = app.util.formatMoney(decimal)
    @JvmStatic fun formatMoneyPlain(decimal: BigDecimal?): String = DisplayFormatter.formatMoneyPlain(decimal)
    @JvmStatic fun formatNumber(decimal: BigDecimal?): String = app.util.formatNumber(decimal)
    @JvmStatic fun formatOffsetRate(offsetRate: BigDecimal): String = DisplayFormatter.formatOffsetRate(offsetRate)
    @JvmStatic fun formatPercent(decimal: BigDecimal?): String = DisplayFormatter.formatPercent(decimal)
    @JvmStatic fun formatRate(decimal: BigDecimal): String = app.util.formatRate(decimal)
    @JvmStatic fun formatRatePlain(rate: BigDecimal): String = DisplayFormatter.formatRatePlain(rate)
    @JvmStatic fun formatRelativeDay(serverDate: Date, selectedDate: Date): String = DisplayFormatter.formatRelativeDay(serverDate, selectedDate)
    @JvmStatic fun formatShortDate(date: Date?): String = DisplayFormatter.formatShortDate(date)
    @JvmStatic fun formatShortDateAwst(date: Date?): String = DisplayFormatter.formatShortDateAwst(date)
    @JvmStatic fun formatShortTimeAwst(date: Date?): String = DisplayFormatter.formatShortTimeAwst(date)
    @JvmStatic fun formatSignedCurrency(decimal: BigDecimal?): String = app.util.formatSignedCurrency(decimal)
    @JvmStatic fun formatSignedCurrencyPlain(decimal: BigDecimal?): String = DisplayFormatter.formatSignedCurrencyPlain(decimal)
    @JvmStatic fun formatSignedWholeDollars(decimal: BigDecimal?): String = app.util.formatSignedWholeDollars(decimal)
    @JvmStatic fun formatWholeDollars(decimal: BigDecimal?): String = app.util.formatWholeDollars(decimal)
    @JvmStatic fun formatWholeDollarsPlain(decimal: BigDecimal?): String = DisplayFormatter.formatWholeDollarsPlain(decimal)
    @JvmStatic fun formatWithAmPm(date: Date?, dateTimeFormat: String): String = DisplayFormatter.formatWithAmPm(date, dateTimeFormat)

    /** Forms callers use: a date as yyyy-MM-dd, and text with its spaces trimmed and collapsed. */
    @JvmStatic fun formatIsoDateOnly(date: Date?): String? = DisplayFormatter.formatIsoDateOnly(date)
    /**
     * "  a   b " becomes "a b"; tabs and newlines count as whitespace too.
     */
    @JvmStatic fun normalize(text: String): String = text.trim().replace(Regex("\\s+"), " ")
    @JvmStatic fun formatWithZone(date: Date?, dateTimeFormat: String, spacedZone: Boolean = false): String = DisplayFormatter.formatWithZone(date, dateTimeFormat, spacedZone)
    @JvmStatic fun joinWithSpace(first: String?, second: String?): String = DisplayFormatter.joinWithSpace(first, second)
    @JvmStatic fun maskCardNumber(text: String?): String? = app.util.maskCardNumber(text)
    @JvmStatic fun maskCardNumberGrouped(s: String?): String? = DisplayFormatter.maskCardNumberGrouped(s)
    @JvmStatic fun removeSpaces(formattedCardNumber: String): String = DisplayFormatter.removeSpaces(formattedCardNumber)
}
