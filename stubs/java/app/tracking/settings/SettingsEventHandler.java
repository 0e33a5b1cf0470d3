/*
 * Stand-in for the marketing SDK in-app message type (not served): the event callback of app/tracking/SettingsEventPresentable, which hands it on as its PresentationDelegate.
 */
package app.tracking.settings;

import app.tracking.PresentationDelegate;
import app.tracking.SettingsEventPresentable;

public interface SettingsEventHandler extends PresentationDelegate<SettingsEventPresentable> {
}
