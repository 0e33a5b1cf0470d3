/*
 * Binds a pull-to-refresh layout whose root holds a notifications list and a no-notifications
 * text. inflate builds the tree from the layout resource and passes it to bind. bind resolves the
 * two children in turn and throws a NullPointerException naming the first id it cannot find. The
 * root doubles as the public swipeRefreshLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;

public final class NotificationsListOldBinding implements ViewBinding
{
    private final SwipeRefreshLayout rootView;

    public final RecyclerView notificationsList;

    /**
     * Same instance as rootView, not a separate child.
     */
    public final SwipeRefreshLayout swipeRefreshLayout;

    public final TextView noNotificationsText;

    private NotificationsListOldBinding(
        SwipeRefreshLayout rootView,
        RecyclerView notificationsList,
        SwipeRefreshLayout swipeRefreshLayout,
        TextView noNotificationsText
    )
    {
        this.rootView = rootView;
        this.notificationsList = notificationsList;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.noNotificationsText = noNotificationsText;
    }

    public static NotificationsListOldBinding bind(View view)
    {
        int id = R.id.notificationsList;
        RecyclerView notificationsListView = ViewBindings.findChildViewById(view, id);
        if (notificationsListView != null)
        {
            // The cast runs only once notificationsList was found, and throws ClassCastException
            // if the root is not a SwipeRefreshLayout.
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)view;
            id = R.id.txtNoNotifications;
            // Field noNotificationsText comes from id txtNoNotifications; id is reassigned first
            // so a miss here names this id.
            TextView text = ViewBindings.findChildViewById(view, id);
            if (text != null)
            {
                return new NotificationsListOldBinding(swipeRefreshLayout, notificationsListView, swipeRefreshLayout, text);
            }
        }
        String missingId = view.getResources()
                               .getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * No single-argument overload exists; pass null and false to inflate without a parent.
     * viewGroup must be non-null when attachToParent is true.
     */
    public static NotificationsListOldBinding inflate(
        LayoutInflater inflater,
        ViewGroup viewGroup,
        boolean attachToParent
    )
    {
        View view = inflater.inflate(R.layout.fragment_notifications_list_old, viewGroup, false);
        if (attachToParent)
        {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    public SwipeRefreshLayout getRoot()
    {
        return rootView;
    }
}
