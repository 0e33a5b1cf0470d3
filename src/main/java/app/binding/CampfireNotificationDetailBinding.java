/*
 * View binding for the notification detail layout. inflate builds
 * R.layout.fragment_campfire_notification_detail and hands the root to bind, which finds each
 * required child by id and returns a binding whose public fields hold those views. If any child is
 * missing, bind throws a NullPointerException that names the first missing id instead of
 * returning. The root view must be a CoordinatorLayout; it is both the binding's root and its
 * coordinatorLayout field.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.tilerows.CampfirePageHeader;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;


public final class CampfireNotificationDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialButton allNotificationsButton;

  /**
   * The same object as rootView: bind casts the root for both.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView bottomRow;

  @NonNull
  public final CampfirePageHeader pageHeader;

  @NonNull
  public final CampfireTileLabelRow topRow;

  private CampfireNotificationDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialButton allNotificationsButton,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView bottomRow, @NonNull CampfirePageHeader pageHeader,
      @NonNull CampfireTileLabelRow topRow) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.allNotificationsButton = allNotificationsButton;
    this.coordinatorLayout = coordinatorLayout;
    this.scrollView = scrollView;
    this.bottomRow = bottomRow;
    this.pageHeader = pageHeader;
    this.topRow = topRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampfireNotificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so root is always the inflated
    // layout and never the parent. attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_campfire_notification_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampfireNotificationDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the exception below.
    int id;
    // id holds the last id looked up, so breaking out of this labelled block leaves the missing
    // view's id for the message below.
    missingId: {
      id = R.id.btnNotificationActionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.btnNotificationDetailAllNotifications;
      MaterialButton allNotificationsButton = ViewBindings.findChildViewById(rootView, id);
      if (allNotificationsButton == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, before the
      // remaining lookups run.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
      id = R.id.campfireNotificationDetailScrollViewRootView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.notificationDetailBottomRow;
      TextView bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.notificationDetailPageHeader;
      CampfirePageHeader pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.notificationDetailTopRow;
      CampfireTileLabelRow topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      return new CampfireNotificationDetailBinding((CoordinatorLayout) rootView, actionButton,
          allNotificationsButton, coordinatorLayout, scrollView, bottomRow, pageHeader, topRow);
    }
    // Reached only through a break; getResourceName turns the int id into its resource name so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
