/*
 * Maps status names to TokenStatus values.
 */
package app.transaction

import java.util.Locale

enum class TokenStatus {
    UNMAPPED,
    /**
     * active
     */
    ACTIVE,
    /**
     * suspended
     */
    SUSPENDED,
    /**
     * deleted
     */
    DELETED;

    companion object Parser {
        fun parse(statusName: String?): TokenStatus {
            // Lowercasing with Locale.ROOT makes the match case-insensitive under any device
            // locale. Null and unknown names yield UNMAPPED.
            return when (statusName?.lowercase(Locale.ROOT)) {
                "active" -> ACTIVE
                "suspended" -> SUSPENDED
                "deleted" -> DELETED
                "unmapped" -> UNMAPPED
                else -> UNMAPPED
            }
        }
    }
}
