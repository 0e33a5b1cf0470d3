/*
 * Immutable pair of an address key and its text, with data-class equality.
 */
package app.contact

data class SuggestedAddress(
    val addressKey: String,
    val addressText: String
)
