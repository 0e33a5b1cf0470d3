/*
 * Maps integer codes to loan feature types. fromCode is static for Java callers and returns NONE
 * for null or for any unlisted code, such as 3.
 */
package payments

enum class LoanFeatureType(val code: Int) {
    BALANCE_TRANSFER(0),
    INSTALMENT_TRANS(1),
    INSTALMENT_BALANCE(2),
    INSTALMENT_ALWAYS_ON(4),
    FIXED_HOME_LOAN_REPRICE(5),
    VARIABLE_HOME_LOAN_REPRICE(6),
    NONE(-1);

    companion object {
        @JvmStatic
        fun fromCode(code: Int?): LoanFeatureType {
            return values().firstOrNull { it.code == code } ?: NONE
        }
    }
}
