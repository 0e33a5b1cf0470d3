/*
 * Stand-in for the chat SDK's analytics event name (not served): the label that
 * app/analytics/AnalyticsEvent reads as the screen name.
 */
package app.analytics

interface EventName {
    val label: String
}
