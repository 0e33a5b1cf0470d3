/*
 * Maps integer codes to statuses; fromCode gives NONE for a null or unknown code, so 2 gives
 * EXPIRED and 5 gives NONE.
 */
package app.fraud2

enum class Status(val code: Int) {

    NONE(-1),
    ACTIVE(0),
    INACTIVE(1),
    EXPIRED(2);

    companion object {
        fun fromCode(integer: Int?): Status {
            return integer?.let {
                return Status.values().firstOrNull { it.code == integer }?.let { it } ?: run { NONE }
            } ?: NONE
        }
    }

}
