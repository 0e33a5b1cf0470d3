package au.com.brirenix.mobile.receivers

import android.app.Activity
import app.base.NetworkRequestParams

/**
 * Message receiver that shows neither a progress dialog nor an authenticating dialog.
 *
 * @param activity the activity context.
 * @param request the network request being handled
 */
open class NoOpRequestReceiver(activity: Activity, request: NetworkRequestParams<*>?)
    : RollingKeyStepUpReceiver(activity, request) {

    /**
     * Both overrides are empty. No progress or authenticating dialog is shown for this request.
     */
    override fun showProgressDialog() {
    }

    override fun showAuthenticatingDialog(intentKey: String) {
    }
}
