/*
 * Binds the fragment_push_notifications_account_settings layout: a NestedScrollView root with a
 * large network button, a page header and a settings tile. bind finds the three children by id in
 * order, throws on the first missing one, and reuses the root as scrollView. inflate creates the
 * root and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.core.views.CampfirePrimaryNetworkButtonLarge;

public final class PushNotificationsAccountSettingsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CampfirePrimaryNetworkButtonLarge btnSaveEasyAlertAccountConfig;

  @NonNull
  public final CampfirePageHeader pushNotificationAccountSettingsHeaders;

  /**
   * Same object as rootView and getRoot; bind casts it from the root and never looks it up.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final CampfireTile settingsTile;

  private PushNotificationsAccountSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull CampfirePrimaryNetworkButtonLarge btnSaveEasyAlertAccountConfig,
      @NonNull CampfirePageHeader pushNotificationAccountSettingsHeaders,
      @NonNull NestedScrollView scrollView, @NonNull CampfireTile settingsTile) {
    this.rootView = rootView;
    this.btnSaveEasyAlertAccountConfig = btnSaveEasyAlertAccountConfig;
    this.pushNotificationAccountSettingsHeaders = pushNotificationAccountSettingsHeaders;
    this.scrollView = scrollView;
    this.settingsTile = settingsTile;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PushNotificationsAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the parent shape layout params without attaching; addView below
    // attaches only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_push_notifications_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PushNotificationsAccountSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view to report it below.
    int id;
    missingId: {
      id = R.id.btnSaveEasyAlertAccountConfig;
      CampfirePrimaryNetworkButtonLarge btnSaveEasyAlertAccountConfig = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveEasyAlertAccountConfig == null) {
        break missingId;
      }

      id = R.id.pushNotificationAccountSettingsHeaders;
      CampfirePageHeader pushNotificationAccountSettingsHeaders = ViewBindings.findChildViewById(rootView, id);
      if (pushNotificationAccountSettingsHeaders == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, and only after the button and
      // header lookups succeed.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      // The field settingsTile reads from id pushNotificationsAccountSettingsTile, so searching
      // the layout by the field name will not find it.
      id = R.id.pushNotificationsAccountSettingsTile;
      CampfireTile settingsTile = ViewBindings.findChildViewById(rootView, id);
      if (settingsTile == null) {
        break missingId;
      }

      return new PushNotificationsAccountSettingsBinding((NestedScrollView) rootView,
          btnSaveEasyAlertAccountConfig, pushNotificationAccountSettingsHeaders, scrollView,
          settingsTile);
    }
    // id still holds the last id tried, which is the missing one; for an absent tile the message
    // ends in id/pushNotificationsAccountSettingsTile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
