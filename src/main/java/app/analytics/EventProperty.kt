package app.analytics

/**
 * This class is a wrapper to define event properties
 */
data class EventProperty(
    val propertyName: String,
    val propertyValue: Any?,
)
