/*
 * Hosts two tabs of instalment plans, active and paid in full, for the account passed in under
 * "selectedAccount". onViewCreated reads that account first, then builds a TabConfig per filter,
 * each with its own argument bundle from createArguments, and hands them to setupToolbarAndTabs.
 * The bottom navigation is hidden while the view exists and shown again in onDestroyView, which
 * also cleans up the navigator obtained for the same arguments.
 */
package au.com.brirenix.mobile.components.instalments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.binding.TabContainerBinding
import app.instalments.ActivePlanFilter
import app.instalments.InactivePlanFilter
import accounts.SimpleNamed
import analytics.AnalyticsTracker
import app.activity.BaseNavigator
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.appnav.TabConfig
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.domain.objects.Account
import com.google.android.material.tabs.TabLayout

class InstalmentsProgressFragment : AppNavFragment(), SimpleNamed {

    private var tabs : MutableList<TabConfig> = ArrayList()
    private var account: Account? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = TabContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        BaseNavigator.obtainFromFragment(this, createArguments()).cleanUp()
        hideBottomNavigationView(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsTracker.getInstance().trackPage(getString(R.string.site_cat_easy_instalments_active_plans))
        // This must be read before the tabs are built, because createArguments copies this field
        // into every tab's bundle.
        account = arguments?.getParcelable("selectedAccount")
        val tabLayout =  view.findViewById<ViewPager2>(R.id.viewPagerNavigationTabContainer)

        tabs = mutableListOf(
                TabConfig(ActivePlanFilter::class.java, BrirenixApplication.getAppContext().getString(R.string.instalment_loan_progress_info_header_Current), arguments = createArguments()),
                TabConfig(InactivePlanFilter::class.java, BrirenixApplication
                        .getAppContext()
                        .getString(R.string.instalment_loan_progress_info_header_paid_in_full), arguments = createArguments()))

        val tabLayoutContainer = view.findViewById<TabLayout>(R.id.tab_bar_campfire)
        // Tabs are wired only when the layout has this tab bar, but the pager is still reset to
        // the first page either way.
        if (tabLayoutContainer != null) {
            setupToolbarAndTabs(tabLayout, tabLayoutContainer, tabs)
        }
        // Opens on the active plans tab with no scroll animation.
        view.findViewById<ViewPager2>(R.id.viewPagerNavigationTabContainer).setCurrentItem(0, false)
        hideBottomNavigationView(true)
    }

    /**
     * Builds a new Bundle on each call, so the tabs do not share one. The account may be null if
     * none was passed in.
     */
    fun createArguments(): Bundle {
        val args = Bundle()
        args.putParcelable("selectedAccount", account)
        return args
    }

    override val title: String get() =
            resources.getString(R.string.instalment_loan_progress_title)
}
