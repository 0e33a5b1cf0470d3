/*
 * Stand-in for the marketing SDK in-app message type (not served): the base of app/tracking's presentation failure reasons; its callers only name it.
 */
package app.tracking;

public interface FailureReason {
}
