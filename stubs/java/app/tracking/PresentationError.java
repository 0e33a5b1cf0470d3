/*
 * Stand-in for the marketing SDK in-app message type (not served): the error handed to PresentationDelegate.onPresentationError; its callers only name it.
 */
package app.tracking;

public interface PresentationError {
}
