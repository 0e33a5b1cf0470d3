/*
 * Wraps one fragment and moves from it to other screens. Most methods fire a global action on the
 * fragment's NavController. Find-us goes through BaseNavigator instead, and tax information and
 * rewards use plain resource ids.
 */
package navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import app.activity.BaseNavigator
import app.nav.actions.GlobalNavDirections
import app.ui.ext.navigateIfCurrent
import au.com.brirenix.mobile.R

/**
 * Opens the screens of the More tab from one of its fragments, through the main screen's
 * navigation graph (the global actions of GlobalNavDirections).
 */
class AppNavigator private constructor(private val fragment: Fragment) {

    /**
     * The controller is looked up from the fragment on every call rather than stored.
     */
    private fun navigate(directions: NavDirections) {
        NavHostFragment.findNavController(fragment).navigate(directions)
    }

    fun navigateToContactUs() = navigate(GlobalNavDirections.navigateToContactUs())

    fun navigateToFindUs() = BaseNavigator.obtainFromFragment(fragment).openFindUsLink()

    fun navigateToMyDetails() = navigate(GlobalNavDirections.navigateMyDetails())

    fun navigateToStatements() = navigate(GlobalNavDirections.navigateStatements())

    /**
     * Goes through navigateIfCurrent with the More destination and an action from it, unlike the
     * global actions above.
     */
    fun navigateToTaxInformation() = NavHostFragment.findNavController(fragment)
        .navigateIfCurrent(R.id.navigationMore, R.id.action_navigationMore_to_taxInformationFragment)

    fun navigateToCampfireRewards() = NavHostFragment.findNavController(fragment).navigate(R.id.moreRewardsFragment)

    companion object {
        // This is the only way to build a navigator, since the constructor is private.
        fun from(fragment: Fragment) = AppNavigator(fragment)
    }
}
