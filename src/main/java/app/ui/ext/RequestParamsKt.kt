package app.ui.ext

import accounts.UserContext
import app.features.FeatureFlag
import app.request.BankRequest
import app.util.FeatureToggles
import java.util.HashMap

/**
 * Extension function providing a helper for instantiating a
 * HashMap of query parameters containing device specific information
 *
 * @return map of query parameters and their values to attach to a [BankRequest]
 */
fun BankRequest.deviceInfoParams(): HashMap<String, String> {
    // Builds a new map on every call, so callers can add entries without affecting other requests.
    return HashMap<String, String>().apply {
        putAll(
            hashMapOf(
                "appInstallDate" to UserContext.instance.appInstallDate,
                "deviceId" to UserContext.instance.deviceGuid
            )
        )
    }
}

/**
 * Extension function providing a helper for instantiating a
 * HashMap of query parameters containing limited feature specific information
 *
 * @return map of query parameters and their values to attach to a [BankRequest]
 */
fun BankRequest.limitedFeatureParams(): HashMap<String, String> {
    return HashMap<String, String>().apply {
        // Support is always sent as "1".
        this[LIMITED_FEATURE_SUPPORT_KEY] = "1"
        // The active key is only added while the flag is on; when it is off the key is absent, not
        // "0".
        if (FeatureToggles.instance.isEnabled(FeatureFlag.feature_limited_feature_mode_active)) {
            this[LIMITED_FEATURE_ACTIVE_KEY] = "1"
        }
    }
}

/** Limited Feature mode */
private val LIMITED_FEATURE_ACTIVE_KEY = "Limited-Feature-Active"
/**
 * Both keys are written into the map exactly as spelled here.
 */
private val LIMITED_FEATURE_SUPPORT_KEY = "Limited-Feature-Support"
