/*
 * Binds the fragment_notification_setting_details layout, a CoordinatorLayout root with a
 * ScrollView, a LinearLayout and two TextViews. inflate builds the view detached, attaches it to
 * the parent only on request and passes it to bind, which checks the four children in order and
 * builds the binding only when all exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotificationSettingDetailsBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ScrollView scrollView;

  public final LinearLayout alertDetailTable;

  public final TextView noAccountNotificationsText;

  public final TextView notificationDetailText;

  private NotificationSettingDetailsBinding(CoordinatorLayout rootView,
      ScrollView scrollView, LinearLayout alertDetailTable,
      TextView noAccountNotificationsText, TextView notificationDetailText) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.alertDetailTable = alertDetailTable;
    this.noAccountNotificationsText = noAccountNotificationsText;
    this.notificationDetailText = notificationDetailText;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * There is no single-argument overload here; a null parent works only with attachToParent false.
   */
  public static NotificationSettingDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done by hand below, after inflation and
    // only when requested.
    View root = inflater.inflate(R.layout.fragment_notification_setting_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotificationSettingDetailsBinding bind(View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.notificationSettingsDetailsScrollView;
      // If the view with this id is not a ScrollView, the generic lookup throws ClassCastException
      // at this assignment.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tableNotificationAlertDetail;
      LinearLayout alertDetailTable = ViewBindings.findChildViewById(rootView, id);
      if (alertDetailTable == null) {
        break missingId;
      }

      id = R.id.txtNoAccountNotifications;
      TextView noAccountNotificationsText = ViewBindings.findChildViewById(rootView, id);
      if (noAccountNotificationsText == null) {
        break missingId;
      }

      id = R.id.txtNotificationDetail;
      TextView notificationDetailText = ViewBindings.findChildViewById(rootView, id);
      if (notificationDetailText == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a CoordinatorLayout throws
      // ClassCastException only after all four children were found.
      return new NotificationSettingDetailsBinding((CoordinatorLayout) rootView, scrollView,
          alertDetailTable, noAccountNotificationsText, notificationDetailText);
    }
    // id holds the first missing view's id in the order scroll view, alert table, no-accounts
    // text, detail text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
