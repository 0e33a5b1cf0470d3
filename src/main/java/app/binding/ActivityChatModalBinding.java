/*
 * Binds the views of the chat modal layout to typed fields so callers can reach them without doing
 * their own lookups. The inflate methods build the view tree and pass its root to bind. bind finds
 * each required child by id in a fixed order, stops at the first one it cannot find, and throws
 * with that id's resource name. The result keeps the root twice, as the private root that getRoot
 * returns and as the public rootView, and it wraps the app bar child in its own AppBarBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.brirenix.mobile.R;

public final class ActivityChatModalBinding implements androidx.viewbinding.ViewBinding {
    private final RelativeLayout root;

    /**
     * This is the same object as the private root, because bind passes the one cast view for both.
     */
    public final RelativeLayout rootView;

    /**
     * Built from the app_bar_modal child, so the app bar's views are reached through this binding
     * rather than as fields of this class.
     */
    public final AppBarBinding appBar;

    public final Button enableNotificationsButton;

    public final Button laterButton;

    public final LinearLayout connectingLayout;

    public final LinearLayout chatFragmentLayout;

    public final LinearLayout chatFragmentWrapper;

    public final LinearLayout notificationAlertLayout;

    public final TextView connectingText;

    /**
     * Private, so bind is the only caller, and every view argument there has already passed its
     * null check.
     */
    private ActivityChatModalBinding(RelativeLayout root, RelativeLayout rootView,
            AppBarBinding appBar, Button enableNotificationsButton, Button laterButton,
            LinearLayout connectingLayout, LinearLayout chatFragmentLayout,
            LinearLayout chatFragmentWrapper, LinearLayout notificationAlertLayout,
            TextView connectingText) {
        this.root = root;
        this.rootView = rootView;
        this.appBar = appBar;
        this.enableNotificationsButton = enableNotificationsButton;
        this.laterButton = laterButton;
        this.connectingLayout = connectingLayout;
        this.chatFragmentLayout = chatFragmentLayout;
        this.chatFragmentWrapper = chatFragmentWrapper;
        this.notificationAlertLayout = notificationAlertLayout;
        this.connectingText = connectingText;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }

    public static ActivityChatModalBinding bind(View rootView) {
        int id;
        // The cast runs before any lookup, so a root that is not a RelativeLayout throws
        // ClassCastException even when every child exists.
        RelativeLayout rootView2 = (RelativeLayout) rootView;
        // id is overwritten before each lookup and left unchanged when one fails, so at the throw
        // it holds the first id that was not found.
        id = R.id.app_bar_modal;
        // Kept as a plain View because it is only handed to AppBarBinding.bind. The null check comes
        // first, so a missing app bar is reported here by its own id.
        View app_bar_modal = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (app_bar_modal != null) {
            // No exception from AppBarBinding.bind is caught, so any failure there leaves this method
            // unchanged.
            AppBarBinding appBar = AppBarBinding.bind(app_bar_modal);
            id = R.id.btnChatNotificationsEnable;
            // findChildViewById is generic, so this assignment casts the found view. A view with
            // this id but of another class throws ClassCastException rather than the missing-view
            // error.
            Button enableNotificationsButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (enableNotificationsButton != null) {
                id = R.id.btnChatNotificationsLater;
                Button laterButton = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (laterButton != null) {
                    id = R.id.chatConnecting;
                    LinearLayout connectingLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (connectingLayout != null) {
                        id = R.id.chatFragment;
                        LinearLayout chatFragmentLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (chatFragmentLayout != null) {
                            id = R.id.chatFragmentWrapper;
                            LinearLayout chatFragmentWrapper = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (chatFragmentWrapper != null) {
                                id = R.id.chatNotificationAlert;
                                LinearLayout notificationAlertLayout = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (notificationAlertLayout != null) {
                                    id = R.id.txtChatConnecting;
                                    TextView connectingText = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                    if (connectingText != null) {
                                        return new ActivityChatModalBinding((RelativeLayout) rootView, rootView2, appBar, enableNotificationsButton, laterButton, connectingLayout, chatFragmentLayout, chatFragmentWrapper, notificationAlertLayout, connectingText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returns null. For example, if chatFragment is absent, id was
        // last set to R.id.chatFragment, the check on it fails, and control drops out of every
        // enclosing if. The message then ends with that id's full resource name from
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ActivityChatModalBinding inflate(LayoutInflater inflater) {
        // With a null parent, the inflater has no parent from which to derive layout params for
        // the root.
        return inflate(inflater, null, false);
    }

    public static ActivityChatModalBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToRoot) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // the parent, and bind works on that root.
        View root = inflater.inflate(R.layout.activity_chat_modal, parent, false);
        if (attachToRoot) {
            // A true attachToRoot with a null parent throws NullPointerException here. The view is
            // attached before bind runs, so if bind then throws, the view stays in parent.
            parent.addView(root);
        }
        return bind(root);
    }
}
