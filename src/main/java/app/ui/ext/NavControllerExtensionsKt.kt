/*
 * Guards navigation so it only happens from an expected screen. Each navigate helper first
 * compares the current destination's id with the given one and does nothing when they differ.
 */
package app.ui.ext

import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections

fun NavController.isGraphMissing(): Boolean {
    return graph == null
}

fun NavController.navigateIfCurrent(@IdRes currentDestIdRes: Int, @IdRes nextDestIdRes: Int) {
    // With no current destination the call is ignored. After a first navigation the id no longer
    // matches, so a repeated call does not navigate twice.
    val current = currentDestination ?: return
    if (current.id == currentDestIdRes) navigate(nextDestIdRes)
}

fun NavController.navigateToIfCurrent(@IdRes currentDestIdRes: Int, destination: NavDirections) {
    val current = currentDestination ?: return
    if (current.id == currentDestIdRes) navigate(destination)
}
