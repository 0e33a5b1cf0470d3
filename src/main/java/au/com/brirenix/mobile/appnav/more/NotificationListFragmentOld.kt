/*
 * Shows notifications in a RecyclerView with pull-to-refresh and opens a details destination for
 * the tapped item. onViewCreated sets the inherited adapter's click listener and hands the
 * RecyclerView to the base class through notificationListRecyclerView. It then dispatches a
 * NotificationListRequest under the tag "EasyAlertListActivity", as onRefresh also does.
 * updateList stops the spinner and passes the inherited notifications to the adapter. It then
 * shows either the list or a no-notifications text, depending on the adapter's item count.
 */
package au.com.brirenix.mobile.appnav.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Keep
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.AnalyticsTracker
import app.base.RequestDispatcher
import app.binding.NotificationsListOldBinding
import app.features.FeatureFlag
import app.request.NotificationListRequest
import app.ui.ext.applyPadding
import app.ui.ext.getFragmentPadding
import app.ui.ext.navigateToIfCurrent
import app.ui.ext.setRefreshOffsetForPadding
import app.util.FeatureToggles
import au.com.brirenix.mobile.R

@Keep
class NotificationListFragmentOld: NotificationListBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: NotificationsListOldBinding

    /**
     * These getters read binding on every access, so they work only after onCreateView has
     * assigned it.
     */
    private val notificationsList: RecyclerView
        get() = binding.notificationsList

    private val notificationsListSwipeLayout: SwipeRefreshLayout
        get() = binding.swipeRefreshLayout

    private val txtNoNotifications: TextView
        get() = binding.noNotificationsText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = NotificationsListOldBinding.inflate(inflater, container, false)
        // The same padding is passed to the refresh layout in onViewCreated.
        binding.notificationsList.applyPadding(getFragmentPadding())
        return binding.root
    }


    override fun onResume() {
        super.onResume()
        if (FeatureToggles.getInstance().isEnabled(FeatureFlag.feature_enable_campaign_data_reporting_to_analytics)) {
            AnalyticsTracker.getInstance().trackPage(resources.getString(R.string.analytics_notifications_feed))
        } else {
            AnalyticsTracker.getInstance().trackPage(resources.getString(R.string.analytics_notifications_list))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        notificationsListAdapter.setItemClickListener { _, item ->
            context?.let {
                // The tapped item is set as the action's argument. The navigation call receives
                // R.id.notificationsFragment as the destination the controller is expected to be
                // on.
                val action = NotificationDirections.toActionNotificationsToDetails()
                action.setNotificationAlert(item)
                Navigation.findNavController(view).navigateToIfCurrent(R.id.notificationsFragment, action)
            }
        }

        // Assigned to the inherited field so the base class can reach this list.
        notificationListRecyclerView = binding.notificationsList
        notificationsListSwipeLayout.setOnRefreshListener(this)
        notificationsListSwipeLayout.setRefreshOffsetForPadding(getFragmentPadding())
        executeNotificationListRequest()
    }

    private fun executeNotificationListRequest() {
        context?.let {
            // The spinner is turned on only when a request is actually dispatched; updateList
            // turns it off.
            notificationsListSwipeLayout.isRefreshing = true
            RequestDispatcher
                .forTag("EasyAlertListActivity")
                .dispatch(it, NotificationListRequest())
        }
    }

    override fun updateList() {
        notificationsListSwipeLayout.isRefreshing = false
        // With null notifications the adapter keeps its previous items, and the check below uses
        // that count.
        notifications?.let { notificationsListAdapter.setNotifications(it) }
        // Exactly one of the text and the list is visible: zero items shows the text, and any
        // items show the list.
        if (notificationsListAdapter.itemCount == 0) {
            txtNoNotifications.visibility = View.VISIBLE
            notificationsList.visibility = View.GONE
        } else {
            txtNoNotifications.visibility = View.GONE
            notificationsList.visibility = View.VISIBLE
        }
    }

    override fun onRefresh() {
        executeNotificationListRequest()
    }
}
