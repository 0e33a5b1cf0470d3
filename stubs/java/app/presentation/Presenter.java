/*
 * Stand-in for the marketing SDK in-app message type (not served): the presenter that app/tracking/PresentableBase holds; its callers only name it.
 */
package app.presentation;

public interface Presenter {
}
