package app.util

import android.text.TextUtils
import text.TextFilter
import text.TextFormatter

class TfnValidator {

    companion object {
        /**
         * Weights pair with digits from left to right, and zip stops at the shorter of the two.
         */
        private val EIGHT_DIGIT_WEIGHTS = intArrayOf(10, 7, 8, 4, 6, 3, 5, 1)
        private val NINE_DIGIT_WEIGHTS = intArrayOf(1, 4, 3, 7, 5, 8, 6, 9, 10)

        private val KNOWN_INVALID_NUMBERS = arrayOf("444444441", "444444442", "555555555", "666666666",
                "777777777")

        private var instance = TfnValidator()

        fun getInstance() = instance

        fun createFormatter(): TextFormatter = TfnFormatter()

        /**
         * The parameter order differs from the rule's constructor; the call reorders the arguments
         * so each message reaches its matching case.
         */
        fun createValidationRule(
                emptyMessage: String,
                tooShortOrLongMessage: String,
                invalidChecksumMessage: String): TextFilter =
                TfnValidationRule(emptyMessage, invalidChecksumMessage, tooShortOrLongMessage)
    }

    private class TfnFormatter : TextFormatter {

        override fun format(sequence: CharSequence?): String? {
            return sequence?.toString()?.let { TfnValidator.getInstance().formatTfn(it) }
        }
    }

    /**
     * Rule that evaluates whether the sequence is an 8-digit or 9-digit tax file number, including its check digit.
     */
    private class TfnValidationRule(
            private val emptyMessage: String,
            private val invalidChecksumMessage: String,
            private val tooShortOrLongMessage: String
    ) : TextFilter {

        override fun matches(sequence: CharSequence?): Boolean {
            // Null input never matches.
            return sequence?.toString()?.let { TfnValidator.getInstance().isValid(TfnValidator.getInstance().stripSpaces(it)) } ?: false
        }

        /**
         * Picks the error message for a sequence that failed validation, based on its length without spaces.
         *
         * @param sequence The sequence to compare.
         * @return the error message to be displayed.
         */
        override fun filter(sequence: CharSequence?): CharSequence? {
            // Length is counted after removing spaces, so "123 456 78" counts as 8 and gets the
            // checksum message.
            val tfn = sequence?.toString()?.let { TfnValidator.getInstance().stripSpaces(it) } ?: ""

            return when (tfn.length) {
                // empty
                0 -> emptyMessage
                // the TFN is valid length, but doesn't verify the checksum
                8, 9 -> invalidChecksumMessage
                // if the TFN isn't valid length,
                else -> tooShortOrLongMessage
            }
        }
    }

    private fun formatTfn(tfn: String): String {
        // Input that fails validation, including input that already contains spaces, is returned
        // unchanged.
        if (!isValid(tfn)) {
            return tfn
        }

        var formattedTfn = tfn

        when (tfn.length) {
            // Groups nine digits as 3-3-3 and eight digits as 2-3-3, so 123456782 becomes "123 456
            // 782".
            9 -> formattedTfn = tfn.substring(0..2) + " " + tfn.substring(3..5) + " " + tfn.substring(6..8)
            8 -> formattedTfn = tfn.substring(0..1) + " " + tfn.substring(2..4) + " " + tfn.substring(5..7)
        }
        return formattedTfn
    }

    private fun isValid(tfnString: String): Boolean {
        // isDigitsOnly accepts an empty string, which then fails the length check below.
        if (!TextUtils.isDigitsOnly(tfnString)) {
            return false
        }

        if (tfnString in KNOWN_INVALID_NUMBERS) {
            return true
        }

        return when (tfnString.length) {
            8 -> isValidEightDigit(tfnString)
            9 -> isValidNineDigit(tfnString)
            else -> false
        }
    }

    // The weighted sum of the digits must be divisible by 11.
    private fun checksumMatches(tfnString: String, weights: IntArray): Boolean {
        val digits = tfnString.map { it.digitToInt() }
        // For 123456782: 1+8+9+28+25+48+42+72+20 = 253, which is 11 × 23, so the number passes.
        val weightedSum = weights.zip(digits) { weight, digit -> weight * digit }.sum()

        return weightedSum % 11 == 0
    }

    private fun isValidEightDigit(tfnString: String): Boolean {
        // Eight digit TFN has character numbers 0 - 7
        return if (tfnString.first() == '0') false else checksumMatches(tfnString, EIGHT_DIGIT_WEIGHTS)
    }

    private fun isValidNineDigit(tfnString: String): Boolean {
        // A nine-digit number with a leading zero is checked as its last eight digits using the
        // eight-digit weights, and a second leading zero fails.
        return if (tfnString.first() == '0') isValidEightDigit(tfnString.drop(1))
        else checksumMatches(tfnString, NINE_DIGIT_WEIGHTS)
    }

    fun stripSpaces(tfn: String) = tfn.replace(" ", "")
}
