package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Simple class that helps to provide a wrapper for the Google
 * Play Services API. This is primarily used for showing
 * error dialogs for the GooglePlayServicesUtil class.
 * Built in error dialogs can be used by this class which is
 * quite useful, especially when a device has unsupported or
 * outdated version of the Google Play Services API.
 */
open class GooglePlayApiHelper private constructor(context: Context) : ContextWrapper(context) {

    companion object {
        /**
         * The instance wraps the context given on the first successful call and keeps it for the
         * life of the process.
         */
        private var _instance: GooglePlayApiHelper? = null

        /**
         * The first non-null context fixes the instance, and later contexts are ignored. A null
         * context before any instance exists makes the cast throw.
         */
        fun getInstance(context: Context?): GooglePlayApiHelper {
            if (_instance == null) {
                _instance = if (context != null) GooglePlayApiHelper(context) else null
            }
            return _instance as GooglePlayApiHelper
        }
    }

    /**
     * Gets the Google Play Services status of
     * the Google Play Services API.
     *
     * @return The status of the device.
     */
    open fun getPlayServicesStatus(): Int {
        // The status is checked against the base context captured when the instance was created.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(baseContext)
    }

    /**
     * Shows a custom error dialog that gives
     * an option to take you to Google play and update
     * the Google Play Services API if not installed
     * on this device or the installed version is an
     * unsupported or old.
     *
     * @param playServicesErrorStatus The error code from the `Google Play Services API`.
     */
    open fun showErrorDialog(activity: Activity?, playServicesErrorStatus: Int) {
        // A null activity shows nothing.
        if (activity != null) {
            GoogleApiAvailability.getInstance().showErrorDialogFragment(activity, playServicesErrorStatus, 0)
        }
    }
}
