package app.tracking

import app.tracking.settings.SettingsActionHandler
import app.tracking.settings.SettingsEventHandler
import app.tracking.settings.TrackingSettings

/**
 * Analytic presenter builder for settings.
 *
 * @param settings          the content data.
 * @param eventListener     the event callback.
 *
 */
class SettingsEventBuilder(val settings: TrackingSettings, val eventListener: SettingsEventHandler) :
    BaseBuilder<SettingsEventBuilder>(eventListener) {

    /**
     * Must be assigned before its first read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventHandler: SettingsActionHandler
}
