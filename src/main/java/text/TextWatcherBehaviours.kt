/*
 * Defines bit-flag value types that choose when a watcher validates and formats text, plus a
 * factory that builds the watcher from them. Each companion constant holds one bit, and the public
 * constructor accepts any id. Equality compares only the id, so two separately built instances
 * with the same bits are equal. The factory returns null when both behaviours are none.
 */
package text

import au.com.brirenix.mobile.campsite.CampfireOutlineTextField

class TextWatcherBehaviours {
    companion object {
        fun createWatcher(formattingBehaviour: FormattingBehaviour,
                          validationBehaviour: ValidationBehaviour,
                          textField: CampfireOutlineTextField): ValidatedTextWatcher? {
            // Equality by id means a freshly built FormattingBehaviour(0) also counts as none
            // here, not just the shared constant.
            if (formattingBehaviour == FormattingBehaviour.none && validationBehaviour == ValidationBehaviour.none) return null

            // The watcher starts with no validators and no formatter; those can be added later
            // through addValidator and setFormatter.
            return FormattingValidatingWatcher(formattingBehaviour, validationBehaviour, textField)
        }
    }

    class FormattingBehaviour(val id: Int) {
        companion object {
            @get:Suppress("MemberVisibilityCanPrivate")
            val none = FormattingBehaviour(0)

            /** Format on every text change. */
            val onEveryChange = FormattingBehaviour(1 shl 0)

            /** Format after a successful validation. */
            val afterValidation = FormattingBehaviour(1 shl 1)

            /** Format when multi-char is inserted. */
            val onMultiCharInsert = FormattingBehaviour(1 shl 2)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires an exact class match, so a FormattingBehaviour never equals a
            // ValidationBehaviour, even with the same id.
            if (javaClass != other?.javaClass) return false

            other as FormattingBehaviour
            return id == other.id
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "FormattingBehaviour(id=$id)"
        }
    }

    class ValidationBehaviour(val id: Int) {
        companion object {
            @get:Suppress("MemberVisibilityCanPrivate")
            val none = ValidationBehaviour(0)

            /** Validate on every text change. */
            val onEveryChange = ValidationBehaviour(1 shl 0)

            /** Validate when text changes and field is invalid. */
            val whileInvalid = ValidationBehaviour(1 shl 1)

            /** Validate when multi-char is inserted. */
            val onMultiCharInsert = ValidationBehaviour(1 shl 2)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ValidationBehaviour
            return id == other.id
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String {
            return "ValidationBehaviour(id=$id)"
        }
    }
}
