/*
 * Shows the customer's unread notifications in a swipe-refresh list. The base onCreateView
 * registers a receiver for this class's listAction. This class then inflates its layout and gives
 * the list to the base, which attaches the adapter. onViewCreated starts the refresh spinner and
 * sends the unread request. Each response the base receives calls updateList, which stops the
 * spinner, loads the kept notifications and shows either the list or the empty text.
 */
package au.com.brirenix.mobile.appnav.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.RequestDispatcher
import app.binding.NotificationsListOldBinding
import app.request.UnreadNotificationsRequest

/**
 * The customer's unread notifications, as NotificationsActivity shows them when opened from Home.
 */
class UnreadNotificationsFragment : NotificationListBaseFragment() {

    private lateinit var binding: NotificationsListOldBinding

    override val listAction = "au.com.brirenix.mobile.actions.unreadnotification_response"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = NotificationsListOldBinding.inflate(inflater, container, false)
        notificationListRecyclerView = binding.notificationsList
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefreshLayout.isRefreshing = true
        RequestDispatcher.forTag("UnreadNotificationsFragment").dispatch(view.context, UnreadNotificationsRequest())
    }

    override fun updateList() {
        binding.swipeRefreshLayout.isRefreshing = false
        // A null list leaves the adapter's items unchanged. The base replaces notifications only
        // on a successful response, so a failed one still shows the earlier items.
        notifications?.let { notificationsListAdapter.setNotifications(it) }
        val empty = notificationsListAdapter.itemCount == 0
        binding.noNotificationsText.visibility = if (empty) View.VISIBLE else View.GONE
        binding.notificationsList.visibility = if (empty) View.GONE else View.VISIBLE
    }
}
