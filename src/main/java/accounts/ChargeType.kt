package accounts

/**
 * Enum class for charge types.
 *
 * code: the value a charge type is looked up by
 *
 */
enum class ChargeType(private val code: String) {
    MERCHANT("MERCHANT"),
    INTEREST("INTEREST"),
    FEE("FEE");

    companion object ChargeTypeCompanion {
        /**
         * Matches the code exactly and case-sensitively. Returns null for a null or unknown code.
         */
        fun fromCode(code: String?): ChargeType? {
            for (value in values()) {
                if (value.code == code) {
                    return value
                }
            }
            return null
        }
    }
}
