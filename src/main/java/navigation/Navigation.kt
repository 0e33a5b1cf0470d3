package navigation

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.R
import java.lang.ref.WeakReference

/**
 * Static helper class for retrieving [NavController] instances
 * given a [View].
 *
 * A [NavController] is set on a view with setNavController and found
 * again from that view or any of its children with findNavController.
 */
object Navigation {

    /**
     * Get the nav controller for this view
     *
     * @param view view object
     * @return the nav controller for this view
     */
    @JvmStatic
    fun findNavController(view: View): NavController {
        // Throws IllegalStateException when neither the view nor any ancestor View carries a
        // controller.
        return findNavControllerInParents(view) ?: throw IllegalStateException(
            "View $view does not have a NavController set"
        )
    }

    /**
     * Walks up from the view through its parents and returns the first
     * nav controller found
     *
     * @param view view object
     * @return the nav controller for this view, or null if none is set
     */
    private fun findNavControllerInParents(view: View): NavController? {
        // The walk stops at the first parent that is not a View. The closest tagged view wins.
        return generateSequence(view) { it.parent as? View }.mapNotNull { getNavControllerFromTag(it) }.firstOrNull()
    }

    private fun getNavControllerFromTag(view: View): NavController? {
        val tag = view.getTag(R.id.nav_controller_view_tag)
        return when (tag) {
            is WeakReference<*> -> {
                // A cleared weak reference yields null, so the search continues to the next
                // parent.
                tag.get() as NavController?
            }
            is NavController -> {
                tag
            }
            else -> null
        }
    }

    /**
     * Set the nav controller for this view
     *
     * @param view       View object
     * @param controller nav controller object
     */
    @JvmStatic
    fun setNavController(view: View, controller: NavController?) {
        // Passing null clears the tag, so lookups skip this view.
        view.setTag(R.id.nav_controller_view_tag, controller)
    }

}
