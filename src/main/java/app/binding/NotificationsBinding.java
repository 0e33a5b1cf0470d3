/*
 * Binds the notifications layout, whose root is a LinearLayout, to typed fields for a load-all
 * button, a label row and a RecyclerView. inflate produces the root and bind resolves the views,
 * throwing a NullPointerException that names the first missing id. containerLayout is not looked
 * up like the other fields: it is the root itself, so getRoot and containerLayout return the same
 * object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotificationsBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final MaterialButton btnLoadAllNotifications;

    public final LinearLayout containerLayout;

    public final CampfireTileLabelRow noMoreUnreadNotificationLabel;

    public final RecyclerView notificationsList;

    private NotificationsBinding(LinearLayout rootView, MaterialButton btnLoadAllNotifications,
            LinearLayout containerLayout, CampfireTileLabelRow noMoreUnreadNotificationLabel,
            RecyclerView notificationsList) {
        this.rootView = rootView;
        this.btnLoadAllNotifications = btnLoadAllNotifications;
        this.containerLayout = containerLayout;
        this.noMoreUnreadNotificationLabel = noMoreUnreadNotificationLabel;
        this.notificationsList = notificationsList;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates fragment_newnotifications without attaching, then adds the root to parent only when
     * attachToParent is true, which requires parent to be non-null in that case.
     */
    public static NotificationsBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_newnotifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NotificationsBinding bind(View rootView) {
        int id;
        // Leaves the block with the id of the first view that is not found.
        missingId: {
            id = R.id.btnLoadAllNotifications;
            MaterialButton btnLoadAllNotifications = ViewBindings.findChildViewById(rootView, id);
            if (btnLoadAllNotifications == null) {
                break missingId;
            }

            // No lookup or null check here because the root is cast directly. A root that is not a
            // LinearLayout fails with ClassCastException instead of the missing-id message. id
            // keeps the button's value until the next lookup assigns it.
            LinearLayout containerLayout = (LinearLayout) rootView;

            // Remaining lookups keep this order, so if the label row and the list were both
            // absent, only the label row's id would be reported.
            id = R.id.noMoreUnreadNotificationLabel;
            CampfireTileLabelRow noMoreUnreadNotificationLabel = ViewBindings.findChildViewById(rootView, id);
            if (noMoreUnreadNotificationLabel == null) {
                break missingId;
            }

            id = R.id.notificationsList;
            RecyclerView notificationsList = ViewBindings.findChildViewById(rootView, id);
            if (notificationsList == null) {
                break missingId;
            }

            return new NotificationsBinding((LinearLayout) rootView, btnLoadAllNotifications,
                    containerLayout, noMoreUnreadNotificationLabel, notificationsList);
        }
        // Turns the integer id of the first missing view into its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
