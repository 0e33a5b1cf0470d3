/*
 * Hosts the Accounts screen as a pager with two tabs, all accounts and goals, where the goals
 * tab's fragment class depends on the goals campfire feature toggle. The tab list is built once,
 * when the fragment is constructed. onViewCreated hands it to setupToolbarAndTabs with the pager
 * and tab bar, turns off swiping, and then jumps to the tab named in the navigation arguments.
 */
package au.com.brirenix.mobile.appnav.accounts

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ErrorDialogReceiver
import app.base.SilentDeliveryHandler
import app.binding.AccountsFragmentBinding
import app.features.FeatureFlag
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.appnav.TabConfig
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.helpers.router.AppNavTabType
import com.google.android.material.tabs.TabLayout

class AccountsFragment : AppNavFragment() {
    private lateinit var binding: AccountsFragmentBinding

    /**
     * Must stay declared above tabs, because property initialisers run in order and the tabs
     * initialiser calls isGoalsCampfireEnabled, which reads this field.
     */
    private val featureToggles = FeatureToggles.getInstance()

    /*
     * Index of all accounts view within the tab view
     */
    fun indexOfAllAccountsTab(): Int {
        return this.tabs.indexOfFirst { it.fragmentClass == AllAccountsFragment::class.java }
    }

    /*
     * Index of goals view within the tab view
     */
    fun indexOfGoalsTab(): Int {
        return this.tabs.indexOfFirst {
            // Reads the toggle again instead of the stored tabs, so it finds a tab only while the
            // toggle has the value it had when tabs was built; indexOfFirst returns -1 when
            // nothing matches.
            it.fragmentClass == if (isGoalsCampfireEnabled()) GoalsFragment::class.java else GoalsTabFragment::class.java
        }
    }


    private var tabs: List<TabConfig> = mutableListOf(
            TabConfig(AllAccountsFragment::class.java, BrirenixApplication.getContext().getString(R.string.accounts_tab_all)),
            if (isGoalsCampfireEnabled()) TabConfig(GoalsFragment::class.java, BrirenixApplication.getContext().getString(R.string.accounts_tab_goals))
            else TabConfig(GoalsTabFragment::class.java, BrirenixApplication.getContext().getString(R.string.accounts_tab_goals))
    )

    override val title: String
        get() = resources.getString(R.string.app_nav_accounts)

    override val showBackButton: Boolean
        get() = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AccountsFragmentBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tabs are set up only when the layout contains this tab bar.
        view.findViewById<TabLayout>(R.id.tab_bar_campfire)?.let { tabBarCampfire ->
            setupToolbarAndTabs(binding.viewPagerNavigation, tabBarCampfire, tabs)
        }

        // Swiping is off, so the page changes only through the tab bar or the setCurrentItem call
        // below.
        binding.viewPagerNavigation.isUserInputEnabled = false

        arguments?.let {
            val goalsTabSelected = AccountsFragmentArgs.fromBundle(it).destinationTab == AppNavTabType.ACCOUNTS_GOALS

            // With the tab order above, destinationTab ACCOUNTS_GOALS selects index 1 and any
            // other value selects index 0; false skips the scroll animation. Without arguments the
            // pager keeps its default page.
            binding.viewPagerNavigation.setCurrentItem(
                    if (goalsTabSelected) indexOfGoalsTab() else indexOfAllAccountsTab(),
                    false
            )
        }
    }

    /**
     * Get the current state of the feature toggle for Goals Campfire
     */
    private fun isGoalsCampfireEnabled(): Boolean {
        return featureToggles.isEnabled(FeatureFlag.feature_goals_campfire)
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // An existing receiver is kept; otherwise a SilentDeliveryHandler is created for this
        // activity.
        return serviceErrorBroadcastReceiver ?: SilentDeliveryHandler(activity)
    }

}
