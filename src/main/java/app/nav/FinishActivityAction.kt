/*
 * Finishes the given activity; the Void? argument is ignored.
 */
package app.nav

import android.app.Activity
import app.activity.ActivityFinisher

class FinishActivityAction : ActivityFinisher<Void?> {
    override fun finishWith(activity: Activity, v: Void?) {
        activity.finish()
    }
}
