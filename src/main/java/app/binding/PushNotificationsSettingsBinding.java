/*
 * Binds the fragment_push_notifications_settings layout, whose root is a NestedScrollView, to
 * typed fields for its alert, tile, row and layout views. inflate creates the tree and hands it to
 * bind. bind looks up eight views below the root in a fixed order and throws naming the first one
 * absent. The root is exposed twice, through getRoot and through the scrollView field, and both
 * are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireAlert;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileHeaderRow;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileRow;

public final class PushNotificationsSettingsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CampfireTileHeaderRow contentRowAllowNotifications;

  @NonNull
  public final CampfireTile pushNotificationsEasyAlertsNotEnabled;

  @NonNull
  public final CampfireTileHeaderRow pushNotificationsEasyAlertsNotEnabledHeader;

  @NonNull
  public final CampfireTileRow pushNotificationsEasyAlertsNotEnabledText;

  @NonNull
  public final CampfireAlert pushNotificationsNoAccountsAlert;

  @NonNull
  public final LinearLayout pushNotificationsNotificationView;

  @NonNull
  public final CampfireTile pushNotificationsNotificationsHeader;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout pushNotificationsSettingsLayout;

  /**
   * Private, so instances come only from bind, which has checked every view first.
   */
  private PushNotificationsSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfireTileHeaderRow contentRowAllowNotifications,
      @NonNull CampfireTile pushNotificationsEasyAlertsNotEnabled,
      @NonNull CampfireTileHeaderRow pushNotificationsEasyAlertsNotEnabledHeader,
      @NonNull CampfireTileRow pushNotificationsEasyAlertsNotEnabledText,
      @NonNull CampfireAlert pushNotificationsNoAccountsAlert,
      @NonNull LinearLayout pushNotificationsNotificationView,
      @NonNull CampfireTile pushNotificationsNotificationsHeader,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout pushNotificationsSettingsLayout) {
    this.rootView = rootView;
    this.contentRowAllowNotifications = contentRowAllowNotifications;
    this.pushNotificationsEasyAlertsNotEnabled = pushNotificationsEasyAlertsNotEnabled;
    this.pushNotificationsEasyAlertsNotEnabledHeader = pushNotificationsEasyAlertsNotEnabledHeader;
    this.pushNotificationsEasyAlertsNotEnabledText = pushNotificationsEasyAlertsNotEnabledText;
    this.pushNotificationsNoAccountsAlert = pushNotificationsNoAccountsAlert;
    this.pushNotificationsNotificationView = pushNotificationsNotificationView;
    this.pushNotificationsNotificationsHeader = pushNotificationsNotificationsHeader;
    this.scrollView = scrollView;
    this.pushNotificationsSettingsLayout = pushNotificationsSettingsLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PushNotificationsSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so root is the NestedScrollView itself; with true, inflate
    // would return parent and the cast in bind would not get the layout root.
    View root = inflater.inflate(R.layout.fragment_push_notifications_settings, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushNotificationsSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return and falls to the throw, with id left at
    // the lookup that failed.
    missingId: {
      id = R.id.contentRowAllowNotifications;
      CampfireTileHeaderRow contentRowAllowNotifications = ViewBindings.findChildViewById(rootView, id);
      if (contentRowAllowNotifications == null) {
        break missingId;
      }

      // Example: if contentRowAllowNotifications was found but this tile is missing, id holds
      // R.id.pushNotificationsEasyAlertsNotEnabled at the break, and the message ends in
      // id/pushNotificationsEasyAlertsNotEnabled.
      id = R.id.pushNotificationsEasyAlertsNotEnabled;
      CampfireTile pushNotificationsEasyAlertsNotEnabled = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsEasyAlertsNotEnabled == null) {
        break missingId;
      }

      id = R.id.pushNotificationsEasyAlertsNotEnabledHeader;
      CampfireTileHeaderRow pushNotificationsEasyAlertsNotEnabledHeader = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsEasyAlertsNotEnabledHeader == null) {
        break missingId;
      }

      id = R.id.pushNotificationsEasyAlertsNotEnabledText;
      CampfireTileRow pushNotificationsEasyAlertsNotEnabledText = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsEasyAlertsNotEnabledText == null) {
        break missingId;
      }

      id = R.id.pushNotificationsNoAccountsAlert;
      CampfireAlert pushNotificationsNoAccountsAlert = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsNoAccountsAlert == null) {
        break missingId;
      }

      id = R.id.pushNotificationsNotificationView;
      LinearLayout pushNotificationsNotificationView = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsNotificationView == null) {
        break missingId;
      }

      id = R.id.pushNotificationsNotificationsHeader;
      CampfireTile pushNotificationsNotificationsHeader = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsNotificationsHeader == null) {
        break missingId;
      }

      // findChildViewById searches only below rootView, so the root is taken by a direct cast. A
      // root of another class throws ClassCastException here, before the last lookup runs.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // Looked up after the cast, so this view's absence is reported only when the root already is
      // a NestedScrollView.
      id = R.id.pushNotificationsSettingsLayout;
      LinearLayout pushNotificationsSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationsSettingsLayout == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded, so every field of the new binding is
      // non-null.
      return new PushNotificationsSettingsBinding((NestedScrollView) rootView, contentRowAllowNotifications, pushNotificationsEasyAlertsNotEnabled, pushNotificationsEasyAlertsNotEnabledHeader, pushNotificationsEasyAlertsNotEnabledText, pushNotificationsNoAccountsAlert, pushNotificationsNotificationView, pushNotificationsNotificationsHeader, scrollView, pushNotificationsSettingsLayout);
    }
    // getResourceName turns the numeric id into a package:type/entry name for the message; an id
    // these resources do not know would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
