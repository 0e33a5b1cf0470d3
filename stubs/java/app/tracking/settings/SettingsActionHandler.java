/*
 * Stand-in for the marketing SDK in-app message type (not served): the action handler of app/tracking/SettingsEventPresentable; its callers only name it.
 */
package app.tracking.settings;

public interface SettingsActionHandler {
}
