/*
 * fromLabel maps an exact, case-sensitive label to its category. A null or unknown label gives
 * NULL.
 */
package transfer

enum class ArchivedCategory(val label:String) {
    NULL("NULL"),
    CANCELLED("Cancelled"),
    DECLINED("Declined"),
    RECALLED("Recalled"),
    TIMEDOUT("TimedOut");

    companion object {
        fun fromLabel(label:String?):transfer.ArchivedCategory = label?.let {
            transfer.ArchivedCategory.values().find {v->
                v.label == label
            }
        } ?:NULL
    }
}
