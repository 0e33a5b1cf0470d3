/*
 * Binds the layout old_fragment_notifications_settings, whose root must be a LinearLayout, to
 * typed fields for several linear layouts, a ListView, a SwipeSafeSwitch and two TextViews.
 * inflate builds and optionally attaches the tree, then bind resolves the views by ids that carry
 * an old_ prefix the fields do not. root and container are the same object, exposed once through
 * getRoot and once as a public field. bind returns a full binding or throws naming the first id
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.components.SwipeSafeSwitch;

public final class NotificationsSettingsBinding implements ViewBinding {
  /**
   * Backs getRoot. It is named root rather than rootView and is the same instance as container.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout easyAlertsNotEnabled;

  @NonNull
  public final ListView notificationList;

  /**
   * Not looked up by id; bind fills it by casting the root, so it always refers to the same view
   * as root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout notificationView;

  @NonNull
  public final LinearLayout notificationsHeader;

  @NonNull
  public final LinearLayout productDetailsLayout;

  @NonNull
  public final SwipeSafeSwitch toggleEnable;

  @NonNull
  public final TextView txtEasyAlertsState;

  @NonNull
  public final TextView txtPushNotificationsDisabled;

  private NotificationsSettingsBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout easyAlertsNotEnabled, @NonNull ListView notificationList,
      @NonNull LinearLayout container, @NonNull LinearLayout notificationView,
      @NonNull LinearLayout notificationsHeader, @NonNull LinearLayout productDetailsLayout,
      @NonNull SwipeSafeSwitch toggleEnable, @NonNull TextView txtEasyAlertsState,
      @NonNull TextView txtPushNotificationsDisabled) {
    this.root = root;
    this.easyAlertsNotEnabled = easyAlertsNotEnabled;
    this.notificationList = notificationList;
    this.container = container;
    this.notificationView = notificationView;
    this.notificationsHeader = notificationsHeader;
    this.productDetailsLayout = productDetailsLayout;
    this.toggleEnable = toggleEnable;
    this.txtEasyAlertsState = txtEasyAlertsState;
    this.txtPushNotificationsDisabled = txtPushNotificationsDisabled;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static NotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attachToRoot false keeps the returned view as this layout's root. A null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.old_fragment_notifications_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationsSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id carries the old_ prefix that the matching field name drops; for example,
      // R.id.old_toggleEnable fills toggleEnable.
      id = R.id.old_easyAlertsNotEnabled;
      LinearLayout easyAlertsNotEnabled = ViewBindings.findChildViewById(rootView, id);
      if (easyAlertsNotEnabled == null) {
        break missingId;
      }

      id = R.id.old_notificationList;
      ListView notificationList = ViewBindings.findChildViewById(rootView, id);
      if (notificationList == null) {
        break missingId;
      }

      // The cast happens between lookups, so a root that is not a LinearLayout throws
      // ClassCastException before the remaining six ids are checked, even if one of them is
      // missing.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.old_notificationView;
      LinearLayout notificationView = ViewBindings.findChildViewById(rootView, id);
      if (notificationView == null) {
        break missingId;
      }

      id = R.id.old_notificationsHeader;
      LinearLayout notificationsHeader = ViewBindings.findChildViewById(rootView, id);
      if (notificationsHeader == null) {
        break missingId;
      }

      id = R.id.old_productDetailsLayout;
      LinearLayout productDetailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (productDetailsLayout == null) {
        break missingId;
      }

      id = R.id.old_toggleEnable;
      // Requested as SwipeSafeSwitch; a view of another class under this id fails with
      // ClassCastException at this assignment rather than returning null.
      SwipeSafeSwitch toggleEnable = ViewBindings.findChildViewById(rootView, id);
      if (toggleEnable == null) {
        break missingId;
      }

      id = R.id.old_txtEasyAlertsState;
      TextView txtEasyAlertsState = ViewBindings.findChildViewById(rootView, id);
      if (txtEasyAlertsState == null) {
        break missingId;
      }

      id = R.id.old_txtPushNotificationsDisabled;
      TextView txtPushNotificationsDisabled = ViewBindings.findChildViewById(rootView, id);
      if (txtPushNotificationsDisabled == null) {
        break missingId;
      }

      // root and container receive the same rootView, cast twice.
      return new NotificationsSettingsBinding((LinearLayout) rootView, easyAlertsNotEnabled,
          notificationList, container, notificationView, notificationsHeader,
          productDetailsLayout, toggleEnable, txtEasyAlertsState, txtPushNotificationsDisabled);
    }
    // Example: with old_notificationList missing, the first check passes and the second breaks
    // with id at that value, so the message names old_notificationList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
