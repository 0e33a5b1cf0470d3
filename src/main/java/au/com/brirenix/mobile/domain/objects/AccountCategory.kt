/*
 * Lists account category codes; fromString returns UNKNOWN for null or any string that is not an
 * exact, case-sensitive constant name, so "TD" gives TD but "td" gives UNKNOWN.
 */
package au.com.brirenix.mobile.domain.objects

enum class AccountCategory {
    BCREDITCRD,
    BSAVEPROD,
    BTRANACCTS,
    CREDITCARD,
    EQUITYLINE,
    INSURANCE,
    INVESTMENT,
    LIFE,
    LOANS,
    MORTGAGE,
    OFI,
    PERSLOAN,
    SAVINGPROD,
    SUPER,
    TRANSACCTS,
    TD,
    DD,
    UNKNOWN;

    companion object AccountCategoryLookup {
        fun isKnown(label: String): Boolean {
            for (accountCategory in AccountCategory.values()) {
                if (accountCategory.name == label) {
                    return true
                }
            }
            return false
        }

        fun fromString(code: String?): AccountCategory {
            if (code == null) {
                return UNKNOWN
            } else {
                // isKnown is checked first so that valueOf, which throws on unmatched names, is
                // only called with a known one.
                return if (isKnown(code)) AccountCategory.valueOf(code) else UNKNOWN
            }
        }
    }
}
