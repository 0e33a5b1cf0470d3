/*
 * fromLabel matches display labels exactly and is case-sensitive. For example, "Action Required"
 * gives ACTION, while "action required" or null gives NULL.
 */
package transfer

enum class MandateActionCategory(val label: String) {
    NULL("NULL"),
    ACTION("Action Required"),
    PENDING("Pending"),
    PAUSED("Paused"),
    ACTIVE("Active"),
    TRANSFER("Transfer initiated"),
    DECLINED("Declined"),
    CANCELLED("Cancelled");

    companion object {
        fun fromLabel(label: String?): MandateActionCategory = label?.let {
            MandateActionCategory.values().find { v ->
                v.label == label
            }
        } ?: NULL
    }
}
