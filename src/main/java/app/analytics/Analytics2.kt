/*
 * Provides screen-tracker and event-logger singletons, both built on the one analytics service
 * taken from the app instance.
 */
package app.analytics

import core.App
import tracking.EventLogger
import tracking.ScreenTracker

abstract class Analytics2 {

    companion object {
        private val analyticsService = App.instance.analyticsService()
    }

    object AnalyticsServiceScreenTracker : ScreenTracker(analyticsService)

    object AnalyticsServiceEventLogger : EventLogger(analyticsService)

}
