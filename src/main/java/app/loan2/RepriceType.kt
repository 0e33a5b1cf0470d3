/*
 * Kinds of home loan reprice, with lookup by exact constant name.
 */
package app.loan2

enum class RepriceType {
    UNKNOWN,
    FIXED_HOME_LOAN_REPRICE,
    VARIABLE_HOME_LOAN_REPRICE;

    companion object RepriceTypeCompanion {
        /**
         * Matching is case-sensitive, and a null or unmatched name gives null, not UNKNOWN.
         */
        fun fromName(name: String?): RepriceType? {
            return RepriceType.values().find { it.name == name }
        }
    }
}
