/*
 * Builds display strings from an Address by gathering the address lines, a locality section and
 * the country, then dropping null or empty parts. The country is kept only when
 * isInternationalAddress is true. The single-line form joins sections with commas, and the
 * multi-line form joins them with newlines.
 */
package app.ui.ext

import payments.Address

fun Address.formatSingleLine(): String {
    // Suburb, state and postcode share one section. For example, "1 Main St", "Carlton", "VIC",
    // "3053" and the country "Australia" on a domestic address give "1 Main St, Carlton VIC 3053".
    val sections = listOf(
        addressLine1,
        addressLine2,
        addressLine3,
        listOf(suburb, state, postcode)
            .filterNot { it.isNullOrEmpty() }
            .joinToString(separator = " "),
        country
    )
        .filterNot { it.isNullOrEmpty() }
    val finalSections =
        if (isInternationalAddress) sections else sections.filterNot { it == country } // Remove country if not an international address
    return finalSections.joinToString(separator = ", ")
}

fun Address.formatMultiLine(): String {
    // Here suburb gets its own line, and only state and postcode are joined with a space.
    val sections = listOf(
        addressLine1,
        addressLine2,
        addressLine3,
        suburb,
        listOf(state, postcode)
            .filterNot { it.isNullOrEmpty() }
            .joinToString(separator = " "),
        country
    )
        .filterNot { it.isNullOrEmpty() }
    // Remove country if not an international address
    val finalSections = if (isInternationalAddress) sections else sections.filterNot { it == country }
    return finalSections.joinToString(separator = "\n")
}
