/*
 * Banner styles keyed by int; null or unmatched values give INFO, not NEUTRAL.
 */
package au.com.brirenix.mobile.campsite

enum class BannerType(val value: Int) {
    NEUTRAL(0),
    SUCCESS(1),
    INFO(2),
    ERROR(3);

    companion object {
        fun fromValue(value: Int?) = values().find { it.value == value } ?: INFO
    }
}
