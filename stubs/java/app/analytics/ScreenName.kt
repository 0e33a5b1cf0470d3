/*
 * Stand-in for the chat SDK's analytics screen name (not served): the label that
 * app/analytics/AnalyticsEvent reads as the screen name.
 */
package app.analytics

interface ScreenName {
    val label: String
}
