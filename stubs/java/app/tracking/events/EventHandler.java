/*
 * Stand-in for the marketing SDK in-app message type (not served): the event callback of app/tracking/EventBuilder, which hands it on as its PresentationDelegate.
 */
package app.tracking.events;

import app.tracking.EventBuilder;
import app.tracking.PresentationDelegate;

public interface EventHandler extends PresentationDelegate<EventBuilder> {
}
