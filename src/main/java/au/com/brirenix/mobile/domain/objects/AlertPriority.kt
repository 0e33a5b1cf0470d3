/*
 * Maps numeric priority levels from -1 to 3 to constants; fromLevel returns UNKNOWN for null or an
 * unmatched level, so 2 gives HIGH and 7 gives UNKNOWN.
 */
package au.com.brirenix.mobile.domain.objects

enum class AlertPriority(val level: Int) {
    UNKNOWN(-1),
    LOW(0),
    MEDIUM(1),
    HIGH(2),
    CRITICAL(3);

    companion object AlertPriorityLookup {
        fun fromLevel(level: Int?): AlertPriority {
            for (alertPriority in AlertPriority.values()) {
                if (level != null && alertPriority.level == level) {
                    return alertPriority
                }
            }
            return UNKNOWN
        }
    }
}
