/*
 * Shows the notification feed as date-labelled rows in an infinite-scroll view with
 * pull-to-refresh. onViewCreated turns on the spinner and dispatches a NotificationListRequest
 * under the tag "EasyAlertListActivity", and onRefresh repeats that dispatch. The overridden
 * updateList stops the spinner and rebuilds the adapter from the inherited notifications.
 * getItemsList sorts those newest first, drops undated ones and labels the rest with a formatted
 * date. When no rows remain, the page header shows a no-notifications message instead.
 */
package au.com.brirenix.mobile.appnav.more

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.AnalyticsTracker
import app.adapters.CampfireInfinityScrollAdapter
import app.adapters.NotificationRowFactory
import app.base.RequestDispatcher
import app.binding.NotificationsListBinding
import app.features.FeatureFlag
import app.request.NotificationListRequest
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.ui.ext.setRefreshOffsetForPadding
import app.util.FeatureToggles
import app.util.FormatUtils
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader
import au.com.brirenix.mobile.domain.objects.NotificationAlert
import au.com.brirenix.mobile.R

@Keep
class NotificationListFragment: NotificationListBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: NotificationsListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class's return value is not used; the view returned is this binding's root.
        super.onCreateView(inflater, container, savedInstanceState)
        binding = NotificationsListBinding.inflate(inflater, container, false)
        // getFragmentPadding is applied here to the scroll view, and onViewCreated passes the same
        // padding to the refresh layout.
        binding.campfireInfinityScrollView.applyPadding(getFragmentPadding())
        return binding.root
    }


    override fun onResume() {
        super.onResume()
        // The feature flag only chooses which page name is tracked: the feed name when on, the
        // list name when off.
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
            AnalyticsTracker.getInstance().trackPage(resources.getString(R.string.analytics_notifications_feed))
        } else {
            AnalyticsTracker.getInstance().trackPage(resources.getString(R.string.analytics_notifications_list))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.refreshLayout.setOnRefreshListener(this)
        binding.refreshLayout.setRefreshOffsetForPadding(getFragmentPadding())
        // Each new view loads the list once, without waiting for a refresh gesture.
        executeNotificationListRequest()
    }

    // Orders notifications newest first.
    class NotificationDateComparator : Comparator<NotificationAlert> {
        override fun compare(notification1: NotificationAlert, notification2: NotificationAlert): Int {
            // Arguments are swapped, so later dates sort first. compareValues treats null as
            // smaller than any date, so undated items sort last. For example, an undated
            // notification1 against a dated notification2 gives compareValues(date, null) > 0,
            // which places notification1 after notification2.
            return compareValues(notification2.dateReceived, notification1.dateReceived)
        }
    }

    private fun executeNotificationListRequest() {
        context?.let {
            // The spinner is turned on only when a request is actually dispatched, and updateList
            // turns it off.
            binding.refreshLayout.isRefreshing = true
            RequestDispatcher
                .forTag("EasyAlertListActivity")
                .dispatch(it, NotificationListRequest())
        }
    }

    private fun getNotificationsPageHeader(context: Context, headerText : String? = null, subheaderText : String? = null) =
        CampfirePageHeader(context).also { it.pageSubheaderText = subheaderText
            it.pageHeaderText = headerText
        }

    private fun setupNotificationsList(context: Context) {
        // Starts with a header whose texts are both null; it is replaced below only when there are
        // no rows.
        val adapter = NotificationRowFactory(this, context).also {
            it.pageHeader = getNotificationsPageHeader(context)
        }

        val items = getItemsList()
        // Empty covers three cases, which getItemsList all reduce to an empty list: null
        // notifications, an empty list, or every notification undated.
        if (items.isEmpty()) {
            adapter.pageHeader = (
                getNotificationsPageHeader(
                    context,
                    subheaderText = getString(R.string.notifications_list_no_notifications)
                )
            )
        }
        binding.campfireInfinityScrollView.setupAdapter(adapter, items)
    }

    private fun getItemsList(): List<CampfireInfinityScrollAdapter.ItemRow<NotificationAlert>> {
        // Null inherited notifications give an empty list rather than an exception.
        val notifications = notifications ?: return arrayListOf()

        return notifications
            .sortedWith(NotificationDateComparator())
            .mapNotNull {
                // A row's label needs a date, so undated notifications are dropped instead of
                // being shown unlabelled.
                val date = it.dateReceived ?: return@mapNotNull null
                // The pattern gives the full weekday name, the day without a leading zero, the
                // full month name and a four-digit year.
                val dateFormatted = FormatUtils.formatDate(date, "EEEE, d MMMM yyyy")
                CampfireInfinityScrollAdapter.ItemRow(it, dateFormatted)
            }
            .toMutableList()
    }

    override fun updateList() {
        // The spinner stops even when no context is available to rebuild the list.
        binding.refreshLayout.isRefreshing = false
        // A new adapter is built on every update, so the header and rows always match the current
        // notifications.
        context?.let { setupNotificationsList(it) }
    }

    override fun onRefresh() {
        executeNotificationListRequest()
    }
}
