package analytics

/**
 * Marks a screen that reports its own page views, so AnalyticsTracker.trackScreen sends none for it
 * when its content is set.
 */
interface AnalyticsScreen
