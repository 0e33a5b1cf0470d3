/*
 * Maps integer codes to address categories, with fromCode falling back to UNSPECIFIED for a null
 * or unrecognised code.
 */
package payments

enum class AddressType(public val code: Int) {

    UNSPECIFIED(0),
    RESIDENTIAL(1),
    BUSINESS(2),
    PO_BOX(3),
    TEMPORARY(4),
    INTERNAL_MAIL(5),
    OFFICE_ACCOUNTS(6),
    UNKNOWN(7),
    BRANCH_LOCATION(8),
    BRANCH_POSTAL(9),
    DE_ADDRESS(10),
    ;

    companion object {

        fun fromCode(code: Int?): AddressType {
            if (null == code) {
                return UNSPECIFIED
            }

            // Linear scan over the constants; for example 8 returns BRANCH_LOCATION, while 42 ends
            // the loop unmatched.
            for (value in values()) {
                if (value.code == code) {
                    return value
                }
            }

            return UNSPECIFIED
        }
    }
}
