/*
 * Turns identifiers, amounts and descriptions into strings meant to be read aloud. Phone-type and
 * NONE identifiers are spelled out one character at a time. Negative amounts are given a spoken
 * "negative" prefix, and descriptions are joined with an optional reversal word and the coded
 * text.
 */
package app.util

import extensions.keepDigits
import java.math.BigDecimal
import payments.IdentifierType

open class SpeechFormatter {

    companion object {
        private val instance = SpeechFormatter()

        @JvmStatic
        fun formatByType(input: String?, type: IdentifierType) = when(type) {
            IdentifierType.MOBL,
            IdentifierType.LALI,
            IdentifierType.AUBN,
            IdentifierType.NONE -> {
                // Only NONE is first passed through keepDigits; MOBL, LALI and AUBN are spaced as
                // they are, and every other type is returned unchanged.
                if (type == IdentifierType.NONE) {
                    input.keepDigits()
                } else {
                    input
                }?.normalizeSpaces()
            }
            else -> {
                input
            }
        }

        @JvmStatic
        fun formatAmount(amount: BigDecimal): String =
            DisplayFormatter.formatAsWords(amount).let { spokenAmount ->
                if (amount.toDouble() < 0.0) "negative ${spokenAmount.replace("-", "")}" else spokenAmount
            }

        /**
         * Returns null for a null or blank description. The trim drops the leading space when
         * reversed is false and the trailing space when codedTic is null.
         */
        fun formatDescription(desc: String?, reversed: Boolean, codedTic: String?) =
            if (!desc.isNullOrBlank()) {
                "${if (reversed) "negative" else ""} $desc ${codedTic.normalizeSpaces() ?: ""}".trim()
            } else {
                null
            }

        // puts a space between every character so each one is read out on its own
        fun String?.normalizeSpaces() = this?.replace("", " ")?.trim()
    }
}
