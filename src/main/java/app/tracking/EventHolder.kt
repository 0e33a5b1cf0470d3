package app.tracking

/**
 * The `EventHolder` is a base class for analytic data.
 */
abstract class EventHolder(private val name: String) : TrackingEvent
