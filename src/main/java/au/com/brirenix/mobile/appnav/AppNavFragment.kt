package au.com.brirenix.mobile.appnav

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsTracker
import app.config.LaunchAction
import app.config.ToolbarAction
import app.platform.NotificationHelper
import app.ui.ext.applyPadding
import app.ui.ext.setTitles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.activity.AppNavActivity
import au.com.brirenix.mobile.campsite.appbars.CampfireNavigationBar
import au.com.brirenix.mobile.components.BaseFragment
import au.com.brirenix.mobile.components.DebouncedClickListener
import au.com.brirenix.mobile.receivers.LogoutBroadcastReceiver
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.broadcast.LocalBroadcastHub

/**
 * Base for fragments hosted by the app navigation. Subclasses override the open properties to
 * shape the toolbar, then call setupToolbar or setupToolbarAndTabs once their view exists.
 */
abstract class AppNavFragment : BaseFragment() {

    open val title: String? = null
    open val subtitle: String? = null
    open val showBackButton = true
    open val showLogoutButton = false
    open val viewToPadId = 0
    var baseFragmentPadding: FragmentPadding = FragmentPadding()

    /**
     * Heights are in pixels, taken from measured views. Zero means there is no bar to clear.
     */
    data class FragmentPadding(val top: Int = 0,
                               val bottom: Int = 0)

    fun setupToolbar(customTitle: String? = null) {
        // In either case no padding is measured and no titles or logout button are set.
        if (isCampfireModalFragment() || isNestedFragment()) {
            // We're in a campfire modal or a nested fragment so the toolbar should be hidden
            hideFragmentToolbar()
        } else {
            val padding = measurePadding()
            setupToolbarWithPadding(padding, customTitle)
        }
    }

    fun setupToolbarAndTabs(viewPager: ViewPager2,
                            tabLayout: TabLayout,
                            tabConfigurations: List<TabConfig>,
                            tabLayoutVisibility: Int = View.VISIBLE) {
        tabLayout.visibility = tabLayoutVisibility

        // Measured once and handed to every tab, so tab pages clear the same bars as this
        // fragment.
        val padding = measurePadding()

        // Setup our toolbar
        setupToolbarWithPadding(padding)

        // Setup our pager
        viewPager.adapter = TabPagerAdapter(
                fragment = this,
                tabConfigs = tabConfigurations,
                basePadding = padding)

        // Set listeners on the TabLayout etc

        tabLayout.addOnTabSelectedListener(TabStyleListener(tabLayout))

        // Tab views are inflated unattached because the mediator places them. Titles follow the
        // order of tabConfigurations.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            val campfireTabView = LayoutInflater.from(tabLayout.context)
                    .inflate(R.layout.view_campfire_tab, tabLayout, false)
            campfireTabView.findViewById<TextView>(R.id.txtCampfireTab)
                    .text = tabConfigurations[position].tabTitle
            tab.setCustomView(campfireTabView)
        }.attach()
    }

    /**
     * Styling only takes effect when a tab's custom view is itself a TextView.
     */
    class TabStyleListener(private val layout: TabLayout) : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab?) {}

        // When the tab is deselected, change the text style to default
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            (tab?.customView as? TextView)?.apply {
                setTypeface(null, Typeface.NORMAL)
                setTextColor(ContextCompat.getColor(this@TabStyleListener.layout.context, R.color.campfire_charcoal_80))
            }
        }

        // When the tab is selected, change the text style to bold
        override fun onTabSelected(tab: TabLayout.Tab?) {
            (tab?.customView as? TextView)?.apply {
                setTypeface(null, Typeface.BOLD)
                setTextColor(ContextCompat.getColor(this@TabStyleListener.layout.context, R.color.campfire_charcoal))
            }
        }
    }

    /**
     * Sets up a toolbar on this fragment
     */
    protected fun setupToolbarWithPadding(padding: FragmentPadding,
                                          customTitle: String? = null) {

        // This does nothing while detached from an activity. Views are looked up in this
        // fragment's own layout, so call it after the view is created.
        activity?.let { activity ->
            // Get the toolbar
            val toolbar = view?.findViewById<Toolbar>(R.id.toolbar_parent)
            val titleText = customTitle ?: title

            // The button is only ever made visible here and is never hidden again.
            if (showLogoutButton) {
                // Handle logout button creation and onClick behaviour if applicable
                val logoutButton = view?.findViewById<Button>(R.id.btnToolbarLogout)
                logoutButton?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener(
                            DebouncedClickListener { clickedView ->
                                LocalBroadcastHub.getInstance(clickedView.context).sendBroadcast(
                                        LogoutBroadcastReceiver.createLogoutIntent(false, LaunchAction.NOACTION)
                                )
                                AnalyticsTracker.getInstance().trackInteractionOnly(getString(R.string.analytics_appnav_home_logout))
                            })
                }
            }
            // Padding is applied only when this layout has the toolbar and a view matching
            // viewToPadId.
            if (toolbar != null) {
                // Update titles
                toolbar.setTitles(
                        activity = activity,
                        title = titleText,
                        subtitle = subtitle,
                        actionBarMode = if (showBackButton) ToolbarAction.UP else ToolbarAction.NONE)

                // Add calculated padding to child view if required
                view?.findViewById<View>(viewToPadId)?.let { view ->
                    view.applyPadding(padding)
                }
            }
        }
    }

    /**
     * Measures the padding required by all of the different navigation elements in this host activity
     */
    private fun measurePadding(): FragmentPadding {

        return FragmentPadding(measuredTopPadding(), measuredBottomPadding())
    }

    /**
     * Hides the top toolbar. Can be used by modal fragments.
     */
    internal fun hideFragmentToolbar() {
        view?.findViewById<CampfireNavigationBar>(R.id.campfireAppBar)
                ?.findViewById<Toolbar>(R.id.toolbar_parent)
                ?.visibility = View.GONE
    }

    fun areNotificationsEnabledOnDevice(channelValue: String) : Boolean {
        // Returns false when not attached to a context.
        return context?.let {return NotificationHelper.getOrCreate(it).isChannelEnabled(channelValue)}?:false
    }

    /**
     * Measures the size of the top toolbar for use as padding
     */
    private fun measuredTopPadding(): Int {

        // Stays zero when the view or the app bar is absent.
        var topPadding = 0
        // Calculate the height of the top toolbar if we're in the parent activity
        view?.findViewById<ViewGroup>(R.id.campfireAppBar)?.apply {
            // Call measure to retrieve the laid out height
            measure(View.MeasureSpec.makeMeasureSpec(rootView.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            topPadding += this.measuredHeight
        }
        return topPadding
    }

    /**
     * Hides or shows the bottom navigation view.
     */
    internal fun hideBottomNavigationView(hide: Boolean) {
        // Looked up in the activity, not this fragment. Nothing happens when either is missing.
        val bottomNavView = activity?.findViewById<BottomNavigationView>(R.id.activityBottomNavBar)
        when {
            hide -> {
                bottomNavView?.visibility = View.GONE
            }
            !hide -> {
                bottomNavView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Measures the bottom toolbar for use as padding
     */
    protected fun measuredBottomPadding(): Int {
        var bottomPadding = 0
        // Calculate the height of the bottom toolbar if we're in the parent activity
        activity?.findViewById<ViewGroup>(R.id.activityBottomNavBar)?.let {
            // Call measure to retrieve the laid out height
            // (at the screen's width: a layout that takes this measure gives the bar that width, not none)
            it.measure(View.MeasureSpec.makeMeasureSpec(it.rootView.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
            // A gone bar adds nothing. For example, a visible 56px bar gives 56 and the same bar
            // hidden gives 0, so change visibility before measuring.
            bottomPadding += when (it.visibility == View.GONE) {
                true -> 0
                false -> it.measuredHeight
            }
        }
        return bottomPadding
    }

    /**
     * Only acts once the view exists and the host is an AppNavActivity.
     */
    fun setParentNavigationTab(mainNavViewItem: Int) {
        // If we have a view, change the parent view current tab id
        if (view != null) (activity as? AppNavActivity)?.setSelectedNavItem(mainNavViewItem)
    }

    fun announceTitle() {
        // Announces title, not any customTitle passed to setupToolbar.
        view?.announceForAccessibility(title)
    }

    /**
     * Returns whether this fragment is a nested fragment
     */
    internal fun isNestedFragment(): Boolean {
        // False when there are no arguments or the flag was never set.
        return arguments?.getBoolean(AppNavFragment.IS_NESTED_FRAGMENT) ?: false
    }

    /**
     * Returns whether this fragment is being displayed in a campfire modal
     */
    internal fun isCampfireModalFragment(): Boolean {
        // Read from the hosting activity's intent. False when detached.
        return activity?.intent?.getBooleanExtra("IsCampfireModalActivity", false) ?: false
    }

    companion object {
        const val IS_NESTED_FRAGMENT = "IsNestedFragment"
    }
}
