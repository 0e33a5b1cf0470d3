/*
 * Chooses how to leave the done-goals flow for a product, either finishing through BaseNavigator
 * right away or first asking through a two-button dialog. Both "not now" and the direct path call
 * finishDoneGoals, so they end the same way, while "yes" calls confirmDoneGoals instead. A fresh
 * navigator is obtained from the activity each time.
 */
package app.nav

import android.app.Activity
import android.content.DialogInterface
import app.account.ProductAccount
import app.activity.ActivityFinisher
import app.activity.BaseNavigator
import app.util.SystemHelper
import au.com.brirenix.mobile.R

class GenosetDoneGoalsAction : ActivityFinisher<ProductAccount?> {
    override fun finishWith(activity: Activity, product: ProductAccount?) {

        // No product or a Genoset goal: finish without asking
        if (product == null || product.code == "GENOSET") {

            BaseNavigator.obtain(activity).finishDoneGoals()

        } else { // Ask the customer with the done goals dialog

            // All dialog text comes from string resources; the click listeners pass on the dialog
            // and button index, but the handlers ignore both.
            SystemHelper(activity).showDialog(
                activity.getString(R.string.qao_done_goals_dialog_title),
                activity.getString(R.string.qao_done_goals_dialog_message),
                activity.getString(R.string.qao_done_goals_dialog_not_now),
                { dialog, which -> onNotNowClicked(activity, dialog, which) },
                activity.getString(R.string.qao_done_goals_dialog_yes),
                { dialog, which -> onYesClicked(activity, dialog, which) })
        }
    }

    private fun onNotNowClicked(activity: Activity, dialog: DialogInterface, which: Int) {
        BaseNavigator.obtain(activity).finishDoneGoals()
    }

    private fun onYesClicked(activity: Activity, dialog: DialogInterface, which: Int) {
        BaseNavigator.obtain(activity).confirmDoneGoals()
    }
}
