/*
 * Maps product code strings to constants; fromCode falls back to NULL for null or unknown codes.
 */
package app.termdeposit.model

enum class TermDepositProduct(val code: String) {
    NULL("NULL"),
    TDINTRO("TDINTRO"),
    GOLDTD("GOLDTD"),
    OBTD("OBTD");

    companion object {
        fun fromCode(value: String?) = values().find { product -> product.code == value } ?: NULL
    }

    override fun toString(): String = code
}
