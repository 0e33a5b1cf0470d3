/*
 * Hosts two tabs for an archived mandate, details and history, in a ViewPager2. Once the view
 * exists, it pads the pager and builds one TabConfig per tab, each carrying this fragment's own
 * arguments. It then hands the tabs and the tab bar to setupToolbarAndTabs. Service errors are
 * routed to a SilentDeliveryHandler.
 */
package au.com.brirenix.mobile.appnav.mandatepayments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import app.base.ErrorDialogReceiver
import app.base.SilentDeliveryHandler
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding

import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.appnav.TabConfig

import evrarix.MandatePaymentHistoryFragment

class MandateArchiveManagementFragment : AppNavFragment() {
    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_tab_container, container, false)

    override val title: String get() = resources.getString(R.string.mandate_payment_archive_title)

    private var tabs: List<TabConfig> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager2>(R.id.viewPagerNavigationTabContainer)
        ViewUtils.applyPadding(pager, getFragmentPadding())

        val detailsTitle = resources.getString(R.string.mandate_payments_tab_details)
        val historyTitle = resources.getString(R.string.mandate_payments_tab_history)

        // Both tabs get the same arguments bundle, so each child fragment reads the values it
        // needs, such as the mandate, from it. Tab order follows list order.
        tabs = listOf(
            TabConfig(
                fragmentClass = MandateArchiveDetailsFragment::class.java,
                tabTitle = detailsTitle, arguments = arguments
            ),
            TabConfig(
                fragmentClass = MandatePaymentHistoryFragment::class.java,
                tabTitle = historyTitle, arguments = arguments
            )
        )

        setupToolbarAndTabs(pager, view.findViewById(R.id.tab_bar_campfire), tabs)
    }

    /**
     * Service errors for this screen go to a SilentDeliveryHandler built on the given activity.
     */
    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver =
        SilentDeliveryHandler(activity)
}
