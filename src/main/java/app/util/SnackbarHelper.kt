package app.util

import android.view.View
import app.ui.ext.createSnackbar
import au.com.brirenix.mobile.R
import com.google.android.material.snackbar.Snackbar

/**
 * Some utility methods to assist with displaying snackbar messages.
 */
open class SnackbarHelper {

    companion object {
        val instance = SnackbarHelper()
    }

    /**
     * Displays a snackbar with the given message to be displayed.
     *
     * @param view The view to attach the snackbar to.
     * @param message The message to display in the snackbar.
     * @param duration The desired duration of the snackbar.
     */
    open fun makeSnackBar(
        view: View,
        message: String,
        duration: Int = Snackbar.LENGTH_LONG) {
        // duration defaults to Snackbar.LENGTH_LONG.
        val snackbar = view.createSnackbar(message, duration = duration)
        // The snackbar is anchored above the bottom nav bar when the root view has one. Otherwise
        // it falls back to the snackbar's own anchor view.
        val adjustViewUpwards = view.rootView?.findViewById<View>(R.id.activityBottomNavBar) ?: snackbar.anchorView
        snackbar.setAnchorView(adjustViewUpwards)
        snackbar.show()
    }
}
