/*
 * Notification styles keyed by int; null or unmatched values give INFO.
 */
package au.com.brirenix.mobile.campsite

enum class NotificationType(val value: Int) {
    INFO(0),
    SUCCESS(1),
    ERROR(2);

    companion object {
        fun fromValue(value: Int?) = values().find { it.value == value } ?: INFO
    }
}
