/*
 * Obtains the BaseNavigator for the activity and asks it to show home; the argument is ignored.
 */
package app.nav

import android.app.Activity
import app.activity.ActivityFinisher
import app.activity.BaseNavigator

class ShowHomeAction : ActivityFinisher<Void?> {
    override fun finishWith(activity: Activity, v: Void?) {
        BaseNavigator.obtain(activity).showHome()
    }
}
