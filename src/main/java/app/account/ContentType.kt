/*
 * Matches a string to LINKS or TEXT after lowercasing it, so "LINKS" gives LINKS; null or any
 * other string gives UNKNOWN.
 */
package app.account

enum class ContentType(val value: String?) {
    LINKS("links"),
    TEXT("text"),
    UNKNOWN(null);

    companion object {
        fun fromValue(value: String?) = ContentType.values()
            .firstOrNull {
                it.value == value?.lowercase()
            } ?: ContentType.UNKNOWN
    }
}
