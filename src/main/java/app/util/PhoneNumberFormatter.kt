package app.util

import app.ui.ext.removeNonDigits

/**
 * A class for formatting and validating mobile/phone numbers.
 *
 * This class provides functionality to format phone numbers according to a given format
 * and validates phone numbers based on a specific prefix and length.
 *
 * @property originalPrefixDigits The digits a valid number starts with.
 * @property expectedLength The exact number of digits of a valid number.
 * @property outputFormat The format applied to the digits following the prefix.
 */
class PhoneNumberFormatter constructor(
    private val originalPrefixDigits: String,
    private val expectedLength: Int,
    private val outputFormat: String,
) {
    /**
     * Removes spaces and other non-digit characters from the input string.
     *
     * @param target The input string to remove spaces from.
     * @return The input string with spaces and non-digit characters removed, or null if the input is invalid.
     */
    private fun normalize(target: String?): String? {
        // Remove spaces and other non-digit characters from the input string
        val normalizedTarget = target?.removeNonDigits()

        // Check that the target has correct length and prefix
        if (!isValidPrefixAndLength(normalizedTarget)) {
            // Return null if the input is invalid
            return null
        }

        // Return the normalized input string
        return normalizedTarget
    }

    /**
     * Formats the input string according to the output format specified in the constructor.
     *
     * @param input The input string to format.
     * @return The formatted string, or null if the input is invalid.
     */
    fun format(input: String): String? {
        // Normalize the input string
        val normalizedTarget = normalize(input)

        // Check if the normalized input is null
        normalizedTarget?.let {
            // Apply the output format to the normalized input
            return applyFormat(normalizedTarget.subSequence(originalPrefixDigits.length, it.length).toString(), outputFormat)
        }

        // Return null if the input is invalid
        return null
    }

    /**
     * Checks if the input string is a valid phone number based on the prefix and length specified in the constructor.
     *
     * @param target The input string to check.
     * @return True if the input is a valid phone number, false otherwise.
     */
    private fun isValidPrefixAndLength(target: String?): Boolean {
        // Reject a missing input
        val normalizedTarget = target ?: return false

        // Check that the normalized target has the correct length and prefix and return the result
        return normalizedTarget.startsWith(originalPrefixDigits) && normalizedTarget.length == expectedLength
    }

    /**
     * Checks if the input string is a valid phone number based on the prefix and length specified in the constructor.
     *
     * @param input The input string to check.
     * @return True if the input is a valid phone number, false otherwise.
     */
    fun isValid(input: String): Boolean {
        // Check that the normalized target has correct length and prefix and return the result
        return isValidPrefixAndLength(input.removeNonDigits())
    }

    /**
     * Applies an output format to the input string.
     *
     * Constraints:
     * - The format string contains characters '#' and characters that are not '#'.
     * - '#' characters represent the digits in the input string.
     * - Other characters in the format string are not expected in the input string and will be trimmed.
     *
     * @param input The input string for format
     * @param format The format string to use.
     * @return The input string formatted according to the format string.
     */
    private fun applyFormat(
        input: String,
        format: String,
    ): String {
        // Initialize variables
        val stringBuilder = StringBuilder(format.length)
        // Walks the format once and consumes one digit per '#'. Literals are trimmed, so a space
        // in the format disappears while '-' survives. With prefix "04", length 10 and format
        // "##-###-###", "0412 345 678" becomes "12-345-678". Digits beyond the last '#' are
        // dropped, so "##-##" turns "12345678" into "12-34".
        var inputIndex = 0

        // Iterate through the format string and apply the output format to the input string
        for (formatIndex in format.indices) {
            // Check if the input string has been exhausted
            if (inputIndex >= input.length) {
                // Return the input string if it has been exhausted
                return input
            }

            // Get the current character from the output format string
            val nextChar = format.subSequence(formatIndex, formatIndex + 1)

            // Check if the current character is a digit placeholder
            if (nextChar.contains('#')) {
                // Append the next digit from the input string
                stringBuilder.append(input[inputIndex])
                // The exhaustion check runs before every format character. If the digits run out
                // while format characters remain, even a trailing literal, the bare digits come
                // back unformatted: "123" against "###)" gives "123".
                inputIndex++
            } else {
                // Append the current character from the format string
                stringBuilder.append(nextChar.trim())
            }
        }

        // Return the formatted string
        return stringBuilder.toString()
    }
}
