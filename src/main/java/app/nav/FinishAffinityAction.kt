/*
 * Finishes the activity along with the activities below it that share its affinity.
 */
package app.nav

import android.app.Activity
import app.activity.ActivityFinisher

class FinishAffinityAction : ActivityFinisher<Void?> {
    override fun finishWith(activity: Activity, v: Void?) {
        activity.finishAffinity()
    }
}
