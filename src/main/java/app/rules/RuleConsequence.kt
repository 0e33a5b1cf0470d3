package app.rules

/**
 * Data class representing a rule consequence.
 */
data class RuleConsequence(
    val id: String,
    val type: String,
    val detail: Map<String, Any?>?,
)
