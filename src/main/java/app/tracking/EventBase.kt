package app.tracking

/**
 * The `EventBase` is a base class for analytic data.
 */
abstract class EventBase(private val name: String) : TrackingEvent
