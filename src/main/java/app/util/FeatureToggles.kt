/*
 * Decides whether a FeatureFlag is on by combining its default, a set of locally selected flags
 * kept in preferences (honoured only outside release builds) and a remote override map keyed by
 * each flag's killSwitchKey. The override map lives only in memory and starts null, so until
 * setFeatureOverrides is called every remote lookup reads as absent. One eagerly created companion
 * instance is shared, and isEnabled, setFeatureEnabled and setRemoteToggles simply forward to the
 * open members.
 */
package app.util

import app.features.FeatureFlag
import app.util.PreferencesHelper.getStringSet as getPreferenceStringSet
import app.util.PreferencesHelper.putStringSet

open class FeatureToggles {

    /**
     * Flags here stay on unless the override map holds false for their key.
     */
    private val remotelyDisabledFeatures = listOf(FeatureFlag.feature_test_remotely_disabled, FeatureFlag.feature_test_remotely_disabled_unreleased)
    /**
     * Flags here are on only when the override map holds true for their key; a missing key or a
     * null map leaves them off even when enabled by default.
     */
    private val remotelyEnabledFeatures = listOf(
        FeatureFlag.feature_test_remotely_enabled,
        FeatureFlag.feature_test_remotely_enabled_unreleased,
        FeatureFlag.killswitch_adobe_embedded_messages,
        FeatureFlag.killswitch_adobe_push_notifications,
    )

    private var featureOverrides: Map<String, Boolean>? = null

    /**
     * Stored names must match FeatureFlag constants, since valueOf throws on any unknown name.
     */
    private fun getSelectedFeatures(): MutableSet<FeatureFlag> =
        getPreferenceStringSet("SELECTED_FEATURES_KEY").map { FeatureFlag.valueOf(it) }.toMutableSet()

    open fun isFeatureEnabled(featureId: FeatureFlag): Boolean {
        val local: Boolean = BuildFlags.getInstance().isReleaseBuild.not() && getSelectedFeatures().contains(featureId)
        val enabledByDefault: Boolean = FeatureFlag.values().filter { it.isEnabledByDefault }.contains(featureId)
        val remoteDisabled = remotelyDisabledFeatures.contains(featureId)
        val remoteEnabled = remotelyEnabledFeatures.contains(featureId)
        val remoteDisabledOverride = isRemotelyDisabled(featureId.killSwitchKey)
        val remoteEnabledOverride = isRemotelyEnabled(featureId.killSwitchKey)

        // Example: a default-enabled flag in remotelyEnabledFeatures with no override entry gives
        // remoteEnabledOverride false, so the result is false; a flag in neither remote list is
        // simply true.
        if (enabledByDefault || local) {
            return when {
                // Remote config can switch off the first group; the second group is only enabled if the config says so
                remoteDisabled -> !remoteDisabledOverride
                remoteEnabled -> remoteEnabledOverride
                else -> true
            }
        }
        return false
    }

    open fun setFeatureSelected(
        featureToggle: FeatureFlag,
        isSelected: Boolean,
    ) {
        val enabledFeatures = getSelectedFeatures()
        enabledFeatures.add(featureToggle)
        // After the add, the flag stays in the set only when isSelected is true, so the stored set
        // ends up reflecting the requested selection.
        if (enabledFeatures.contains(featureToggle) && !isSelected) {
            enabledFeatures.remove(featureToggle)
        }
        putStringSet("SELECTED_FEATURES_KEY", enabledFeatures.map { it.toString() }.toSet())
    }

    open fun isRemotelyDisabled(key: String?): Boolean {
        // True only for an explicit false entry; a missing key or a null map gives false.
        return featureOverrides?.get(key) == false
    }

    fun isRemotelyEnabled(key: String?): Boolean {
        // Parses as (get(key) ?: false) == true, so only an explicit true entry counts.
        return featureOverrides?.get(key) ?: false == true
    }

    open fun setFeatureOverrides(remotelyOverriddenFeatureToggles: Map<String, Boolean>?) {
        featureOverrides = remotelyOverriddenFeatureToggles
    }

    /** The forms other callers use for the members above. */
    fun isEnabled(featureId: FeatureFlag): Boolean = isFeatureEnabled(featureId)

    fun setFeatureEnabled(featureToggle: FeatureFlag, isSelected: Boolean) = setFeatureSelected(featureToggle, isSelected)

    fun setRemoteToggles(remoteToggles: Map<String, Boolean>?) = setFeatureOverrides(remoteToggles)

    companion object {
        @JvmField
        val instance: FeatureToggles = FeatureToggles()

        @JvmStatic
        @Synchronized
        fun getSharedInstance() = instance

        @JvmStatic
        fun getInstance() = getSharedInstance()
    }
}
