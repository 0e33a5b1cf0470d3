/*
 * Stand-in for the marketing SDK in-app message type (not served): the event callback of app/tracking/SettingsEventBuilder, which hands it on as its PresentationDelegate.
 */
package app.tracking.settings;

import app.tracking.PresentationDelegate;
import app.tracking.SettingsEventBuilder;

public interface SettingsEventHandler extends PresentationDelegate<SettingsEventBuilder> {
}
