package app.tracking

import app.tracking.settings.SettingsActionHandler
import app.tracking.settings.SettingsEventHandler
import app.tracking.settings.TrackingSettings

/**
 * Presentable for settings.
 *
 * @param settings          the content data.
 * @param eventListener     the event callback.
 *
 */
class SettingsEventPresentable(val settings: TrackingSettings, val eventListener: SettingsEventHandler) :
    Presentable<SettingsEventPresentable>(eventListener) {

    /**
     * Must be assigned before its first read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventHandler: SettingsActionHandler
}
