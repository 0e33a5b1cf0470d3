/*
 * Shows active and archived mandates as two tabs in a ViewPager2 and opens on the active tab.
 * onViewCreated must fill tabs before findActiveTabIndex runs, because the index is looked up in
 * that list.
 */
package au.com.brirenix.mobile.appnav.mandatepayments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.appnav.TabConfig
import com.google.android.material.tabs.TabLayout
import evrarix.ActiveMandatesTabFragment
import evrarix.ArchivedMandatesTabFragment

class MandatePaymentsFragment : AppNavFragment() {

    private var tabs: List<TabConfig> = ArrayList()

    /**
     * Scans tabs in order and returns the position of the first entry whose fragmentClass is
     * ActiveMandatesTabFragment. It returns -1 when nothing matches, as with the empty list before
     * onViewCreated. With the current list it returns 0.
     */
    fun findActiveTabIndex(): Int {
        var index = 0
        tabs.forEach { tabConfig ->
            if (tabConfig.fragmentClass == ActiveMandatesTabFragment::class.java) {
                return index
            }
            index++
        }
        return -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list order fixes the tab positions: active is 0 and archived is 1.
        tabs = listOf(
                TabConfig(ActiveMandatesTabFragment::class.java, resources.getString(R.string.mandate_payment_active_mandates_tab)),
                TabConfig(ArchivedMandatesTabFragment::class.java, resources.getString(R.string.mandate_payment_archived_mandates_tab))
        )
        val tabBar = view.findViewById<TabLayout>(R.id.tab_bar_campfire)
        val tabContainer = view.findViewById<ViewPager2>(R.id.viewPagerNavigationTabContainer)
        setupToolbarAndTabs(tabContainer, tabBar, tabs)

        // Open on the active mandates tab
        // Passing false switches to the tab without the scroll animation.
        tabContainer.setCurrentItem(findActiveTabIndex(), false)
    }

    override val title: String get() = resources.getString(R.string.mandate_payment_list_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tab_container, container, false)
    }

}
