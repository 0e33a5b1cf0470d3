/*
 * Scroll directions keyed by int; null or unmatched values give NONE.
 */
package au.com.brirenix.mobile.campsite

enum class ScrollDirection(val value: Int) {
    NONE(0),
    UP(1),
    DOWN(2);

    companion object {
        fun fromValue(value: Int?) = values().find { it.value == value } ?: NONE
    }
}
