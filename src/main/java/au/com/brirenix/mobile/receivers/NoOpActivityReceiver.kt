package au.com.brirenix.mobile.receivers

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Basic message receiver that just does nothing.
 *
 * @param activity the activity context.
 */
open class NoOpActivityReceiver(
    activity: Activity
) : RollingKeyStepUpReceiver(activity) {

    /**
     * Every intent is dropped without calling the base implementation.
     */
    override fun onReceive(context: Context, intent: Intent) {
    }

}
