/*
 * Stand-in for the marketing SDK in-app message type (not served): the event callback of app/tracking/EventPresentable, which hands it on as its PresentationDelegate.
 */
package app.tracking.events;

import app.tracking.EventPresentable;
import app.tracking.PresentationDelegate;

public interface EventHandler extends PresentationDelegate<EventPresentable> {
}
