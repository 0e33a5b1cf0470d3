/*
 * Pairs a feature's current on/off state with whether it has changed.
 */
package app.config

enum class FeatureState(val active: Boolean = false, val changed: Boolean = false) {

    NONE,
    ACTIVE(active = true),
    INACTIVE,
    CHANGED_TO_ACTIVE(active = true, changed = true),
    CHANGED_TO_INACTIVE(changed = true),
}
