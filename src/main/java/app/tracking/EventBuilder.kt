package app.tracking

import app.tracking.events.EventActionHandler
import app.tracking.events.EventHandler
import app.tracking.events.EventSettings

/**
 * Analytic presenter builder for events.
 *
 * @param settings          the content data.
 * @param eventListener     the event callback.
 *
 */
class EventBuilder(val settings: EventSettings, val eventListener: EventHandler) :
    BaseBuilder<EventBuilder>(eventListener) {

    /**
     * Assign before any read. An unassigned read throws UninitializedPropertyAccessException
     * rather than returning null.
     */
    lateinit var eventHandler: EventActionHandler
}
