/*
 * Maps ownership codes to labels, and fromCode returns null for a null or unknown code.
 */
package app.account

enum class QaoOwnershipType(val code: String, val label: String) {
    OWN("OWN", "single"),
    JNT("JNT", "joint");
    companion object OwnershipTypeLookup {
        fun fromCode(code: String?) = values().find { it.code == code }
    }
}
