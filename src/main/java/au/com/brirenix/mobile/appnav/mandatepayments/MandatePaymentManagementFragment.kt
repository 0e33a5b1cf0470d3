/*
 * Hosts a three-tab mandate payment screen with details, settings and history pages in a
 * ViewPager2 beside a TabLayout. onCreateView inflates the shared tab container layout.
 * onViewCreated then pads the pager, builds the tab list, and hands the pager, tab bar and list to
 * the inherited setupToolbarAndTabs. The receiver factories below override the base class for
 * service errors and step-up requests.
 */
package au.com.brirenix.mobile.appnav.mandatepayments

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.base.ErrorDialogReceiver
import app.base.NetworkRequestParams
import app.base.SilentDeliveryHandler
import app.ui.ext.ViewUtils
import app.ui.ext.getFragmentPadding
import au.com.brirenix.mobile.R
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.appnav.TabConfig
import au.com.brirenix.mobile.receivers.NoOpActivityReceiver
import au.com.brirenix.mobile.receivers.RollingKeyStepUpReceiver
import com.google.android.material.tabs.TabLayout
import evrarix.MandatePaymentDetailsFragment
import evrarix.MandatePaymentHistoryFragment
import evrarix.EvraRixTabFragment

class MandatePaymentManagementFragment : AppNavFragment() {
    /**
     * Stays empty until onViewCreated fills it, so anything that reads it earlier sees no tabs.
     */
    private var tabs: List<TabConfig> = ArrayList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabContainer = view.findViewById<ViewPager2>(R.id.viewPagerNavigationTabContainer)
        ViewUtils.applyPadding(tabContainer, getFragmentPadding())
        // Every tab gets this fragment's own arguments bundle, so whatever the caller passed
        // reaches the details, settings and history pages alike. The list order is the tab order.
        tabs = listOf(
                TabConfig(MandatePaymentDetailsFragment::class.java, resources.getString(R.string.mandate_payments_tab_details), arguments = arguments),
                TabConfig(EvraRixTabFragment::class.java, resources.getString(R.string.mandate_payments_tab_settings), arguments = arguments),
                TabConfig(MandatePaymentHistoryFragment::class.java, resources.getString(R.string.mandate_payments_tab_history), arguments = arguments)
        )
        val tabBar = view.findViewById<TabLayout>(R.id.tab_bar_campfire)
        setupToolbarAndTabs(tabContainer, tabBar, tabs)
    }

    override val title: String get() = resources.getString(R.string.mandate_payment_agreement_title)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_tab_container, container, false)

    override fun createServiceErrorBroadcastReceiver(activity: Activity): ErrorDialogReceiver = SilentDeliveryHandler(activity)

    /**
     * Reuses the receiver already held in stepUpBroadcastReceiver when it is non-null, and
     * otherwise creates a NoOpActivityReceiver for this activity. params is ignored.
     */
    override fun createStepUpBroadcastReceiver(activity: Activity, params: NetworkRequestParams<*>?): RollingKeyStepUpReceiver = stepUpBroadcastReceiver ?: NoOpActivityReceiver(activity)
}
