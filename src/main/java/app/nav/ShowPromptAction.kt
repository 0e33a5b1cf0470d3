/*
 * Obtains the BaseNavigator for the activity and calls showPrompt with null; the argument is
 * ignored.
 */
package app.nav

import android.app.Activity
import app.activity.ActivityFinisher
import app.activity.BaseNavigator

class ShowPromptAction : ActivityFinisher<Void?> {
    override fun finishWith(activity: Activity, ignore: Void?) {
        BaseNavigator.obtain(activity).showPrompt(null)
    }
}
