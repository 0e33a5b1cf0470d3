/*
 * Normalizes mobile numbers against an ordered list of formatter rules that is built lazily once
 * and shared by all instances. normalize formats the number with the first rule that accepts it
 * and otherwise returns the input unchanged. matches reports whether any rule accepts it. The two
 * nested filters wrap these calls for text input.
 */
package app.util

class MobileNumberNormalizer {
    fun normalize(mobileNumber: String): String {
        loadRules()
        // The first accepting rule in list order wins, so the order of the list in loadRules
        // decides which format is used.
        return rules?.find {
            it.isValid(mobileNumber)
        }?.format(mobileNumber) ?: mobileNumber
    }

    fun matches(mobileNumber: String): Boolean {
        loadRules()

        return rules?.find {
            it.isValid(mobileNumber)
        } != null
    }

    companion object {
        @Volatile
        private var rules: List<PhoneNumberFormatter>? = null

        private val instance = MobileNumberNormalizer()

        fun getInstance(): MobileNumberNormalizer {
            return instance
        }

        private fun loadRules() {
            // Double-checked locking: the volatile field lets later calls skip the lock, and the
            // second check stops two threads from both building the list.
            if (rules == null) {
                synchronized(this) {
                    if (rules == null) {
                        rules = listOf(
                            PhoneNumberFormatter("04", 10, "04## ### ###"),
                            PhoneNumberFormatter("614", 11, "04## ### ###"),
                            PhoneNumberFormatter("6104", 12, "04## ### ###")
                        )
                    }
                }
            }
        }

        private class NormalizeInputFilter : text.TextFormatter {
            override fun format(sequence: CharSequence?): String? =
                sequence?.let {
                    getInstance().normalize(it.toString())
                }
        }

        private class MatchInputFilter(val errorMessage: String) : text.TextFilter {
            override fun matches(sequence: CharSequence?): Boolean =
                sequence?.let {
                    // A null sequence counts as no match; when matching fails, filter supplies the
                    // stored error message as the output.
                    getInstance().matches(it.toString())
                } ?: false

            override fun filter(sequence: CharSequence?): CharSequence = errorMessage
        }

        fun createNormalizeFilter(): text.TextFormatter =
            NormalizeInputFilter()

        fun createMatchFilter(errorMessage: String): text.TextFilter =
            MatchInputFilter(errorMessage)
    }
}
