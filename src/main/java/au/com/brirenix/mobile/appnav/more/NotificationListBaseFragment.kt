package au.com.brirenix.mobile.appnav.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.NotificationsListAdapter
import app.base.ApiResponse
import app.response.NotificationListResponse
import au.com.brirenix.mobile.appnav.AppNavFragment
import au.com.brirenix.mobile.components.FragmentLifecycleAwareBroadcastReceiver
import au.com.brirenix.mobile.domain.objects.NotificationAlert

/**
 * Base of the notification list tabs: it keeps the notifications of the last successful list
 * response and asks the subclass to show them.
 */
abstract class NotificationListBaseFragment : AppNavFragment() {

    /** The notifications of the last successful response; null before the first one. */
    protected var notifications: List<NotificationAlert>? = null

    protected val notificationsListAdapter = NotificationsListAdapter()

    /** The list that shows notificationsListAdapter. */
    protected var notificationListRecyclerView: RecyclerView? = null
        set(value) {
            field = value
            value?.layoutManager = LinearLayoutManager(value?.context)
            value?.adapter = notificationsListAdapter
        }

    /** The response action whose notifications this list shows. */
    protected open val listAction = "au.com.brirenix.mobile.actions.notification_list_response"

    /** Shows the notifications; called after every list response. */
    abstract fun updateList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        FragmentLifecycleAwareBroadcastReceiver(viewLifecycleOwner.lifecycle, context, listAction) { _, intent ->
            val response = intent?.getParcelableExtra<ApiResponse<NotificationListResponse>>(listAction)
            if (response?.status?.isSuccess == true) {
                notifications = response.payload?.notifications
            }
            updateList()
        }
        return null
    }
}
