package app.analytics

/**
 * This class is a wrapper to define user event properties
 */
class AnalyticsEvent(
    val eventName: Any,
    vararg val eventProperty: EventProperty,
) {

    private var errorMessage = ""

    /**
     * Return the errorMessage if user event contain property with `error` key
     * @return the errorMessage
     */
    fun getErrorMessage(): String {
        // The last non-empty String under "error" wins. With none, the stored value is returned,
        // initially empty.
        eventProperty.forEach {
            if (it.propertyName == "error" && it.propertyValue is String && it.propertyValue.length > 0) {
                errorMessage = it.propertyValue
            }
        }
        return errorMessage
    }

    val screenName: String
        get() = when (eventName) {
            is EventName -> eventName.label
            is ScreenName -> eventName.label
            else -> ""
        }
}
