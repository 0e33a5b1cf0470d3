/*
 * Hosts the payments area as a ViewPager2 with three tabs, Pay, Manage and History, in that order.
 * The tab list is built in onViewCreated, so the index helpers return -1 before then. After the
 * pager and tab bar are wired, reselecting the payments destination scrolls back to the first
 * page. When arguments are present, the requested default tab is selected without animation.
 * Service errors reuse an existing receiver or fall back to a SilentDeliveryHandler.
 */
package au.com.brirenix.mobile.appnav.payments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.appnav.TabConfig
import au.com.brirenix.mobile.domain.BrirenixApplication
import au.com.brirenix.mobile.helpers.router.AppNavTabType
import au.com.brirenix.mobile.receivers.NavigationReselectedReceiver

import com.google.android.material.tabs.TabLayout

import app.binding.PaymentsBinding
import app.payments.PayFragment
import app.payments.PaymentsFragmentArgs
import app.base.ErrorDialogReceiver
import app.base.SilentDeliveryHandler

class PaymentsFragment : AppNavFragment() {
    private lateinit var binding: PaymentsBinding

    /**
     * Empty until onViewCreated; the order of this list defines the page indices.
     */
    private var tabs: List<TabConfig> = ArrayList()

    fun indexOfPayTab(): Int {
        // Position of the tab whose fragment class is PayFragment, or -1 if the list is empty or
        // lacks it; with the list from onViewCreated, Pay is 0, Manage is 1 and History is 2.
        return this.tabs.indexOfFirst { it.fragmentClass == PayFragment::class.java }
    }

    fun indexOfManageTab(): Int {
        return this.tabs.indexOfFirst { it.fragmentClass == ManagePaymentsFragment::class.java }
    }

    fun indexOfHistoryTab(): Int {
        return this.tabs.indexOfFirst { it.fragmentClass == PaymentHistoryFragment::class.java }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PaymentsBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabs = listOf(
            TabConfig(
                PayFragment::class.java,
                BrirenixApplication.getAppContext().getString(R.string.payments_tab_pay)
            ),
            TabConfig(
                ManagePaymentsFragment::class.java,
                BrirenixApplication.getAppContext().getString(R.string.payments_tab_manage)
            ),
            TabConfig(
                PaymentHistoryFragment::class.java,
                BrirenixApplication.getAppContext().getString(R.string.payments_tab_history)
            )
        )

        val tabLayout =
            view.findViewById<TabLayout>(R.id.tab_bar_campfire)
        // Without the tab bar in the layout, the pager and tabs are not set up, but the reselect
        // receiver and the default-tab selection below still run.
        if (tabLayout != null) {
            setupToolbarAndTabs(
                binding.viewPagerNavigationPayments,
                tabLayout,
                tabs
            )
        }

        // Given the view lifecycle owner's lifecycle; its callback scrolls with animation to page
        // 0, the Pay tab.
        NavigationReselectedReceiver(viewLifecycleOwner.lifecycle, view.context, NavigationReselectedReceiver.NavigationDestination.PAYMENTS) {
            binding.viewPagerNavigationPayments.setCurrentItem(0, true)
        }

        arguments?.let { itArgs ->
            val tab = PaymentsFragmentArgs.fromBundle(itArgs).defaultTab
            // Any other tab type, including a missing one, maps to the Pay index.
            val tabIndex = when (tab) {
                AppNavTabType.PAYMENTS_MANAGE -> indexOfManageTab()
                AppNavTabType.PAYMENTS_HISTORY -> indexOfHistoryTab()
                else -> indexOfPayTab()
            }
            // Registered just before the jump to the requested tab, so each view creation adds a
            // fresh callback that removes itself after its first selection.
            binding.viewPagerNavigationPayments.registerOnPageChangeCallback(PageChangeCallback())
            binding.viewPagerNavigationPayments.setCurrentItem(tabIndex, false)
        }
    }

    // Unregisters itself once the first page has been selected, after the pager's dispatch (ViewPager2
    // does not let a callback be removed while it dispatches to its callbacks)
    private inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            binding.viewPagerNavigationPayments.post { binding.viewPagerNavigationPayments.unregisterOnPageChangeCallback(this) }
        }
    }

    override val title: String?
        get() = resources.getString(R.string.app_nav_payments)

    override val showBackButton: Boolean = false

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver {
        // Returns the existing receiver when one is set; otherwise builds a SilentDeliveryHandler
        // for the activity.
        return serviceErrorBroadcastReceiver ?: SilentDeliveryHandler(activity)
    }
}
