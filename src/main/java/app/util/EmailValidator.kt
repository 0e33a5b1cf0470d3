/*
 * Classifies an email string into one of four results by checking length, then allowed characters,
 * then address shape, returning the first failure found.
 */
package app.util

open class EmailValidator {

    companion object {
        private val MAX_LENGTH = 256

        private val ALLOWED_CHARACTERS_PATTERN = Regex("[0-9a-zA-Z_.@\\-]*")
        private val EMAIL_FORMAT_PATTERN = Regex("(?:[A-Za-z0-9_-]+(?:\\.[A-Za-z0-9_-]+)*@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?)")

        @Synchronized
        fun getInstance(): EmailValidator? {
            if (instance == null) {
                instance = EmailValidator()
            }
            return instance
        }

        private var instance: EmailValidator? = EmailValidator()
    }

    enum class ValidationResult {
        TOO_LONG,
        INVALID_CHARACTERS,
        INVALID_FORMAT,
        VALID
    }

    open fun validate(email: String): ValidationResult {
        if (email.length > MAX_LENGTH) {
            return ValidationResult.TOO_LONG
        } else if (!ALLOWED_CHARACTERS_PATTERN.matches(email)) {
            return ValidationResult.INVALID_CHARACTERS
        } else if (email.isBlank() || !EMAIL_FORMAT_PATTERN.matches(email)) {
            return ValidationResult.INVALID_FORMAT
        } else {
            return ValidationResult.VALID
        }
    }
}
