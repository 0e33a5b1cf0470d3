/*
 * Binds the fragment_notifications_list layout, whose root is a SwipeRefreshLayout wrapping a
 * CampfireInfinityScroll and a LinearLayout container. bind looks up the two children, then reuses
 * the root as refreshLayout, so the binding exposes the same SwipeRefreshLayout twice.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireInfinityScroll;

/**
 * View binding for the fragment_notifications_list layout.
 */
@SuppressWarnings("PMD.LongVariable")
public final class NotificationsListBinding implements ViewBinding {

    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final CampfireInfinityScroll campfireInfinityScrollView;

    @NonNull
    public final LinearLayout listContainer;

    /**
     * Same instance as rootView, so refresh listeners or state set through either reference act on
     * one view.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    private NotificationsListBinding(@NonNull SwipeRefreshLayout rootView,
                                     @NonNull CampfireInfinityScroll campfireInfinityScrollView,
                                     @NonNull LinearLayout listContainer,
                                     @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.campfireInfinityScrollView = campfireInfinityScrollView;
        this.listContainer = listContainer;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationsListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflated without attaching so bind gets the layout's root. When attachToParent is true,
        // the caller must supply a non-null parent for addView.
        View root = inflater.inflate(R.layout.fragment_notifications_list, parent, false);
        if (attachToParent) {
             parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationsListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // On a null result the break skips to the throw with id still naming
            // campfireInfinityScrollView, and the container lookup never runs.
            id = R.id.campfireInfinityScrollView;
            CampfireInfinityScroll campfireInfinityScrollView = ViewBindings.findChildViewById(rootView, id);
            if (campfireInfinityScrollView == null) {
                break missingId;
            }

            id = R.id.notificationsListContainer;
            LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
            if (listContainer == null) {
                break missingId;
            }

            // No lookup is needed because the refresh layout is the root. The cast throws
            // ClassCastException if the layout root is another type.
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

            return new NotificationsListBinding((SwipeRefreshLayout) rootView,
                    campfireInfinityScrollView,
                    listContainer, refreshLayout);
        }
        // Builds the message from the resource name of the id whose lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
