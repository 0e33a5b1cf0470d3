/*
 * Maps numeric alert type levels to constants; fromLevel returns UNKNOWN for null or an unmatched
 * level, so 1 gives STATEMENT_ISSUED and 5 gives UNKNOWN.
 */
package au.com.brirenix.mobile.domain.objects

enum class AlertType(val level: Int) {
    UNKNOWN(-1),
    PAYMENT_ALERT(0),
    STATEMENT_ISSUED(1);

    companion object AlertTypeLookup {
        fun fromLevel(level: Int?): AlertType {
            for (alertType in AlertType.values()) {
                if (level != null && alertType.level == level) {
                    return alertType
                }
            }
            return UNKNOWN
        }
    }
}
