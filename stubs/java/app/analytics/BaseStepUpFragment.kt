/*
 * Stand-in for the chat SDK's analytics screen name, under the name app/analytics/AnalyticsEvent
 * gives it (not served): the label it reads as the screen name.
 */
package app.analytics

interface BaseStepUpFragment {
    val label: String
}
