/*
 * Stand-in for the marketing SDK in-app message type (not served): the delegate type of app/tracking/PresentableBase; its callers only name it.
 */
package app.presentation;

public interface Delegate {
}
