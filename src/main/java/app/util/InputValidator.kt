/*
 * Checks user-entered strings against fixed rules: whether a letter or digit is present, whether a
 * substring is absent, password length, email shape in a loose and a strict form, and a character
 * whitelist. Each regex is compiled once in the companion and shared by all instances; null or
 * empty input yields false from every check.
 */
package app.util

import java.util.regex.Pattern

class InputValidator {
    /**
     * matches() must cover the whole input, so the .* around each class lets "ab1" match both
     * checks.
     */
    fun containsLetter(input: String?): Boolean = !input.isNullOrEmpty() && letterPattern.matcher(input).matches()
    fun containsDigit(input: String?): Boolean = !input.isNullOrEmpty() && digitsPattern.matcher(input).matches()

    fun doesNotContain(
        input: String?,
        containedString: String?,
    ): Boolean =
        if (input.isNullOrEmpty() || containedString.isNullOrEmpty()) {
            // A null or empty substring gives false rather than true.
            false
        } else {
            !input.contains(containedString)
        }

    fun isValidPasswordLength(input: String?): Boolean =
        if (input.isNullOrEmpty()) {
            false
        } else {
            (8..16).contains(input.length)
        }

    fun isValidEmail(email: CharSequence?): Boolean = email != null && emailPattern.matcher(email).matches()

    fun isValidEmailStrict(email: CharSequence?): Boolean = email != null && strictEmailPattern.matcher(email).matches()

    fun isValidCharacters(input: String?): Boolean =
        if (input.isNullOrEmpty()) {
            false
        } else {
            allowedCharsPattern.matcher(input).matches()
        }

    companion object {
        // Define the regular expression pattern for invalid characters
        val invalidCharPattern: Pattern =
            Pattern.compile("[^0-9a-zA-Z+@ $!%&()*./#=:;?,'\\[\\]_^-]")

        /**
         * Anchored with +, so every character must be listed; a space is not allowed.
         */
        private val allowedCharsPattern: Pattern =
            Pattern.compile(
                "^[a-zA-Z0-9./?;':\"\\[\\]|!@#$%&*()\\-_+\\\\]+$",
            )

        private val digitsPattern: Pattern =
            Pattern.compile(".*[0-9].*")

        private val letterPattern: Pattern =
            Pattern.compile(".*[a-zA-Z].*")

        private val strictEmailPattern: Pattern =
            Pattern.compile("[a-zA-Z0-9!#\$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#\$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?")

        private val emailPattern: Pattern =
            Pattern.compile("^[^@\\s]+@[^@.\\s]+\\.[^\\s]+")

        /**
         * The invalid-character pattern is a negated class matching any single unlisted character;
         * no check in this class uses it.
         */
        val invalidCharRegex: Regex = invalidCharPattern.toRegex()
        /**
         * The getter is synchronized and exposed to Java as sharedInstance; the private setter
         * keeps outside code from replacing the instance.
         */
        var instance: InputValidator = InputValidator()
            @Synchronized
            @JvmName("sharedInstance")
            get
            private set

        /** The form other callers use for [instance]. */
        @JvmStatic
        fun getInstance(): InputValidator = instance
    }
}
