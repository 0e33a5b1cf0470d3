/*
 * Maps a status code to its batch status; null or unmatched codes give UNKNOWN.
 */
package payments

enum class BatchStatus(private val code: String) {
    UNKNOWN(""),
    APPROVED("APP"),
    PROCESSED("PRO");

    companion object {
        fun fromCode(code: String?): BatchStatus {
            return values().firstOrNull{ it.code == code } ?: UNKNOWN
        }
    }
}
