/*
 * Obtains the BaseNavigator for the activity and asks it to show the receipt; the argument is
 * ignored.
 */
package app.nav

import android.app.Activity
import app.activity.ActivityFinisher
import app.activity.BaseNavigator

class ShowReceiptAction : ActivityFinisher<Void?> {
    override fun finishWith(activity: Activity, ignore: Void?) {
        BaseNavigator.obtain(activity).showReceipt()
    }
}
