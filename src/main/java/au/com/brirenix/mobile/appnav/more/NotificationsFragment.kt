/*
 * Hosts the notifications area under the More tab as a pager of one or two tabs. The feed tab is
 * always first, and feature flags choose between the new and legacy feed screens. A settings tab
 * is added second only when the user's primary PAN is matched, with another flag choosing which
 * settings screen it uses. After the tabs are built, the pager can be moved to settings in two
 * ways: by a "destinationTab" argument when the view is created, or later by an
 * "ACTION_NAVIGATE_TO_SETTINGS" broadcast.
 */
package au.com.brirenix.mobile.appnav.more

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import accounts.UserContext
import app.base.ErrorDialogReceiver
import app.base.SilentDeliveryHandler
import app.binding.NavigationNotificationsBinding
import app.features.FeatureFlag
import app.util.FeatureToggles
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.appnav.TabConfig
import au.com.brirenix.mobile.components.LifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.helpers.router.AppNavTabType
import com.google.android.material.tabs.TabLayout

class NotificationsFragment : AppNavFragment() {
    private lateinit var binding: NavigationNotificationsBinding
    private val featureToggles = FeatureToggles.getInstance()
    private var tabs: MutableList<TabConfig> = mutableListOf()

    /**
     * With Campfire notifications on and no matched primary PAN, the tab bar is given GONE,
     * because the list holds only the feed tab. In every other case it is VISIBLE.
     */
    private fun getNotificationsTabVisibility(): Int {
        return if (isCampfireNotificationsEnabled() && !UserContext.getInstance().isPrimaryPanMatched()) {
            HIDDEN_VISIBILITY
        } else {
            View.VISIBLE
        }
    }

    private fun registerSettingsReceiver() {
        val context = context
        if (context != null) {
            // Jumps to the settings tab when asked to by broadcast
            LifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, "ACTION_NAVIGATE_TO_SETTINGS") { _, _ ->
                binding.viewPagerNavigationNotifications.setCurrentItem(1, true)
            }
        }
    }

    override val title: String
        get() = getString(R.string.notifications_heading)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NavigationNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Marks navigationMore as the parent tab on every resume, not just on first creation.
     */
    override fun onResume() {
        super.onResume()
        setParentNavigationTab(R.id.navigationMore)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val feedTab = TabConfig(NotificationListFragment::class.java, view.context.getString(R.string.notifications_feed_tab))
        val legacyFeedTab = TabConfig(NotificationListFragmentOld::class.java, view.context.getString(R.string.notifications_feed_tab))
        val oldSettingsTab = TabConfig(OldNotificationSettingsFragment::class.java, view.context.getString(R.string.notifications_settings_tab))
        val pushSettingsTab = TabConfig(PushNotificationsSettingsFragment::class.java, view.context.getString(R.string.notifications_settings_tab))

        // Example: with Campfire notifications on, a matched PAN and the settings flag off, the
        // list becomes [NotificationListFragment, OldNotificationSettingsFragment].
        tabs = mutableListOf(if (isCampfireNotificationsEnabled()) feedTab else legacyFeedTab)
        if (UserContext.getInstance().isPrimaryPanMatched()) {
            tabs.add(if (isCampfireSettingsEnabled()) pushSettingsTab else oldSettingsTab)
        }

        val tabBar = activity?.findViewById<TabLayout>(R.id.tab_bar_campfire)
        // If the activity has no tab_bar_campfire view, tab setup is skipped entirely.
        if (tabBar != null) {
            setupToolbarAndTabs(binding.viewPagerNavigationNotifications, tabBar, tabs, getNotificationsTabVisibility())
        }

        if (UserContext.getInstance().isPrimaryPanMatched()) {
            val destinationTab = arguments?.getSerializable("destinationTab")
            if (destinationTab == AppNavTabType.MORE_NOTIFICATION_SETTINGS) {
                // The class searched for is chosen with the same flag used when the tab was added,
                // so the lookup finds the settings tab at index 1. Passing false makes the pager
                // jump straight there without scrolling.
                this@NotificationsFragment.binding.viewPagerNavigationNotifications.setCurrentItem(
                    tabs.indexOfFirst { it.fragmentClass == if (isCampfireSettingsEnabled()) PushNotificationsSettingsFragment::class.java else OldNotificationSettingsFragment::class.java },
                    false
                )
            }
        }

        registerSettingsReceiver()
    }

    private fun isCampfireNotificationsEnabled(): Boolean {
        return FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campfire_notifications)
    }

    private fun isCampfireSettingsEnabled(): Boolean {
        return featureToggles.isEnabled(FeatureFlag.feature_campfire_notification_settings)
    }

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Reuses an existing receiver if there is one, and otherwise falls back to a
        // SilentDeliveryHandler.
        return serviceErrorBroadcastReceiver ?: SilentDeliveryHandler(activity)
    }

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE
    }
}
