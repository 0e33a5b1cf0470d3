/*
 * Stand-in for the marketing SDK in-app message type (not served): the error base of app/tracking's presentation errors; its callers only name it.
 */
package app.tracking;

public interface TrackingEvent {
}
