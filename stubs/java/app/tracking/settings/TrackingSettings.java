/*
 * Stand-in for the marketing SDK in-app message type (not served): the content data of app/tracking/SettingsEventPresentable; its callers only name it.
 */
package app.tracking.settings;

public interface TrackingSettings {
}
