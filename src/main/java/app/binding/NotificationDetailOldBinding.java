/*
 * Binds the notification detail layout, including a nested binding for an included navigation bar.
 * inflate builds the tree without letting the inflater attach it and passes it to bind. bind walks
 * eight ids in a set order, stops at the first absent view and reports its resource name in a
 * NullPointerException. For the app bar, it finds a plain View and hands it to
 * CampfireNavigationBarBinding.bind. The appBar field therefore holds that returned binding object
 * rather than a widget.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import au.com.brirenix.mobile.R;
import au.com.brirenix.mobile.campsite.CampfireTile;
import au.com.brirenix.mobile.campsite.tilerows.CampfireTileLabelRow;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NotificationDetailOldBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Not a View: it holds whatever CampfireNavigationBarBinding.bind returned for the view found
   * under the app bar id.
   */
  @NonNull
  public final CampfireNavigationBarBinding appBar;

  @NonNull
  public final CampfireTile notificationTile;

  @NonNull
  public final CampfireTileLabelRow categoryRow;

  @NonNull
  public final CampfireTileLabelRow dateRow;

  @NonNull
  public final CampfireTileLabelRow messageRow;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CampfireTileLabelRow subjectRow;

  /**
   * Private, so instances come only from bind. The argument order must match the call at the end
   * of bind, because several neighbouring parameters share the label row type and a swap would
   * still compile.
   */
  private NotificationDetailOldBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull CampfireNavigationBarBinding appBar,
      @NonNull CampfireTile notificationTile, @NonNull CampfireTileLabelRow categoryRow,
      @NonNull CampfireTileLabelRow dateRow, @NonNull CampfireTileLabelRow messageRow,
      @NonNull ScrollView scrollView, @NonNull CampfireTileLabelRow subjectRow) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.appBar = appBar;
    this.notificationTile = notificationTile;
    this.categoryRow = categoryRow;
    this.dateRow = dateRow;
    this.messageRow = messageRow;
    this.scrollView = scrollView;
    this.subjectRow = subjectRow;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDetailOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and attaching happens below only on
    // request. A true flag then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_notification_detail_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDetailOldBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btnReadNotificationActionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.campfireAppBar;
      // Kept as a plain View because it is only the input to the nested bind call below.
      View appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }
      // Runs as soon as the bar view is found, before the tile and label rows are checked. A later
      // missing id still aborts this bind, and the nested binding is then discarded.
      CampfireNavigationBarBinding binding_appBar = CampfireNavigationBarBinding.bind(appBar);

      // The tile and its four label rows are each looked up from the root directly, not through
      // the tile.
      id = R.id.notificationDetail;
      CampfireTile notificationTile = ViewBindings.findChildViewById(rootView, id);
      if (notificationTile == null) {
        break missingId;
      }

      id = R.id.notificationDetailCategory;
      CampfireTileLabelRow categoryRow = ViewBindings.findChildViewById(rootView, id);
      if (categoryRow == null) {
        break missingId;
      }

      id = R.id.notificationDetailDate;
      CampfireTileLabelRow dateRow = ViewBindings.findChildViewById(rootView, id);
      if (dateRow == null) {
        break missingId;
      }

      id = R.id.notificationDetailMessage;
      CampfireTileLabelRow messageRow = ViewBindings.findChildViewById(rootView, id);
      if (messageRow == null) {
        break missingId;
      }

      id = R.id.notificationDetailScrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.notificationDetailSubject;
      CampfireTileLabelRow subjectRow = ViewBindings.findChildViewById(rootView, id);
      if (subjectRow == null) {
        break missingId;
      }

      // The root is cast only now, after all lookups, so a root that is not a CoordinatorLayout
      // gives ClassCastException rather than the missing-view message.
      return new NotificationDetailOldBinding((CoordinatorLayout) rootView, actionButton,
          binding_appBar, notificationTile, categoryRow, dateRow, messageRow, scrollView,
          subjectRow);
    }
    // id holds the last value assigned before the break, which is the view that was missing.
    // Example: an absent date row leaves id at notificationDetailDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
