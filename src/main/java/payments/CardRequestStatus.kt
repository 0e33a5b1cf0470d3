/*
 * Maps integer status codes to card request states; fromCode returns the matching entry, or
 * UNKNOWN for any unlisted code.
 */
package payments

enum class CardRequestStatus(val code: Int) {
    CARD_ACTIVATION(0),
    BLOCK_CODE(1),
    INSUFFICIENT_FUNDS(2),
    ALREADY_ACCEPTED(3),
    WITHDRAWN(4),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): CardRequestStatus {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
