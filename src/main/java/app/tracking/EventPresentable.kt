package app.tracking

import app.tracking.events.EventActionHandler
import app.tracking.events.EventHandler
import app.tracking.events.EventSettings

/**
 * Presentable for events.
 *
 * @param settings          the content data.
 * @param eventListener     the event callback.
 *
 */
class EventPresentable(val settings: EventSettings, val eventListener: EventHandler) :
    Presentable<EventPresentable>(eventListener) {

    /**
     * Assign before any read. An unassigned read throws UninitializedPropertyAccessException
     * rather than returning null.
     */
    lateinit var eventHandler: EventActionHandler
}
