/*
 * Maps integer codes to action categories; fromCode returns NULL for a null or unmatched code,
 * such as 1.
 */
package app.fraud2

enum class ActionCategory(val code: Int) {
    NULL(0),
    CALL(3),
    DONE(4);

    companion object {
        fun fromCode(integer: Int?): ActionCategory {
            return values().firstOrNull { it.code == integer }?.let { it }
                ?: run {
                    NULL
                }
        }
    }
}
