/*
 * Shows a network error as a CampfireDialogFragment on the given fragment manager, taking its
 * title, message and button text from the inherited resolvers.
 */
package app.base

import android.app.Activity
import androidx.fragment.app.FragmentManager
import au.com.brirenix.mobile.campsite.CampfireDialogFragment

open class ErrorDialogHandler(activity: Activity, private val fragmentManager: FragmentManager) : ErrorDialogReceiver(activity) {

    override fun showErrorDialog() {
        val dialogTitle = resolveNetworkErrorTitle(delivery)
        val dialogMessage = resolveNetworkErrorMessage(delivery)
        val positiveText = getPositiveText()
        val errorDialog = CampfireDialogFragment(
                dialogTitle,
                dialogMessage,
                positiveText
        )

        // The tag is the runtime class's simple name, so each subclass shows its dialog under its
        // own tag.
        errorDialog.showDialog(fragmentManager, this.javaClass.simpleName)
    }
}
