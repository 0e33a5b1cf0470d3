/*
 * Maps a label to its amount type; null or unmatched labels give UNKNOWN.
 */
package payments

enum class AmountType (val label: String) {
    UNKNOWN(""),
    FIXED("Fixed"),
    VARIABLE("Variable");

    companion object {
        fun fromLabel(label: String?) : AmountType {
            return values().firstOrNull { it.label == label } ?: UNKNOWN
        }
    }
}
