/*
 * Stand-in for the marketing SDK in-app message type (not served): the action handler of app/tracking/EventPresentable; its callers only name it.
 */
package app.tracking.events;

public interface EventActionHandler {
}
