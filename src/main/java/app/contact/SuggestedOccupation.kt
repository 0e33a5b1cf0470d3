/*
 * Immutable pair of an occupation key and its text, with data-class equality.
 */
package app.contact

data class SuggestedOccupation(
    val occupationKey: String,
    val occupationText: String
)
